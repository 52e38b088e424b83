// Stand-in for Matisse's GlideEngine: the thumbnail loader of Matisse's own grid; the system picker used here draws its own.
package com.zhihu.matisse.engine.impl;

/**
 * Empty, unlike Matisse's, which loads images.
 */
public class GlideEngine {
}
