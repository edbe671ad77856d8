// Stand-in for the JavaScript page engine's <canvas> renderer: what its image loader tells when a
// canvas image is loaded (passed through only).
package com.autonavi.minimap.acanvas;

public interface IACanvasImageLoaderCallback {
}
