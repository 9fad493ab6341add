// Stand-in for the maker's skill SDK (not served by any registry): options of a skill client.
package lib.app.ai.skill;

public class SkillOptions {
}
