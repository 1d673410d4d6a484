/*
 * Stand-in for GPUImage, an OpenGL renderer that cannot run here: the base of the filters.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
