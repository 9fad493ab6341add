// Stand-in for the SVGA animation player library's parsed animation (its video entity).
package com.opensource.svgaplayer;

public final class SVGAVideoEntity {
}
