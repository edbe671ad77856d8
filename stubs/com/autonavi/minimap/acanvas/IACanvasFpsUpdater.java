// Stand-in for the JavaScript page engine's <canvas> renderer: a per-frame updater (passed through
// only).
package com.autonavi.minimap.acanvas;

public interface IACanvasFpsUpdater {
}
