/*
 * Stand-in for one of GPUImage's filters, under the name the editor uses; GPUImage is an OpenGL
 * renderer that cannot run here.
 */
package jp.co.cyberagent.android.gpuimage;

public class p extends GPUImageFilter {
}
