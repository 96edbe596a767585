package com.galvevo.utils.ktx;

/**
 * These values equal the OpenGL enumerants of the same names. They are the raw numbers found in
 * the glType, glFormat and glInternalFormat fields of a KTX header.
 */
class GLConstants {
    /**
     * Data type for data.
     *
     * {@code int  gltype;}
     */
    public static final int GL_UNSIGNED_BYTE = 5121;
    /**
     * Data type for data.
     *
     * {@code int  gltype;}
     */
    public static final int GL_UNSIGNED_SHORT = 5123;
    /**
     * Data type for data.
     *
     * {@code int  gltype;}
     */
    public static final int GL_UNSIGNED_INT_8_8_8_8_REV = 33639;

    /**
     * Format of data.
     *
     * {@code int  glformat;}
     */
    public static final int GL_RGB = 6407;
    /**
     * Format of data.
     *
     * {@code int  glformat;}
     */
    public static final int GL_RGBA = 6408;
    /**
     * Format of data.
     *
     * {@code int  glformat;}
     */
    public static final int GL_BGRA = 32993;

    /**
     * Internal format of data.
     *
     * {@code int  gliformat;}
     */
    public static final int GL_RGB8 = 32849;
    /**
     * Internal format of data.
     *
     * {@code int  gliformat;}
     */
    public static final int GL_RGBA8 = 32856;

    /**
     * Util class. Disallow instantiation.
     */
    private GLConstants() {
        // nop
    }
}
