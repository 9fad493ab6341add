// Stand-in for the maker's UI kit hover scene: the scene a hover target belongs to, which
// TargetView only keeps and hands back.
package com.vivo.widget.hover.base;

public class Scene {
}
