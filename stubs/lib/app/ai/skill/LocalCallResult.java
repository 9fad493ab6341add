// Stand-in for the maker's skill SDK (not served by any registry): the result of a skill call
// handled on the device.
package lib.app.ai.skill;

public class LocalCallResult {
}
