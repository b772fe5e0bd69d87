/* Replacement for the photo-filter library's native pixel work: the effects of
 * com.zomato.photofilters.imageprocessors.Filter, applied in place to ARGB pixels. */
#include <jni.h>

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_Filter_applyEffect(
        JNIEnv *env, jclass cls, jintArray argbPixels, jint effect) {
    jsize count = (*env)->GetArrayLength(env, argbPixels);
    jint *pixels = (*env)->GetIntArrayElements(env, argbPixels, NULL);
    for (jsize i = 0; i < count; i++) {
        unsigned int p = (unsigned int) pixels[i];
        int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
        int grey = (r * 77 + g * 150 + b * 29) >> 8;
        switch (effect) {
        case 1: /* Grey */
            r = g = b = grey;
            break;
        case 2: /* Sepia */
            r = grey + 40;
            g = grey + 20;
            b = grey - 20;
            break;
        case 3: /* Bright */
            r += 50;
            g += 50;
            b += 50;
            break;
        case 4: /* Contrast */
            r = (r - 128) * 3 / 2 + 128;
            g = (g - 128) * 3 / 2 + 128;
            b = (b - 128) * 3 / 2 + 128;
            break;
        case 5: /* Warm */
            r += 40;
            b -= 40;
            break;
        case 6: /* Invert */
            r = 255 - r;
            g = 255 - g;
            b = 255 - b;
            break;
        default: /* no effect set */
            break;
        }
        pixels[i] = (jint) ((p & 0xff000000u) | ((unsigned int) clamp(r) << 16)
                | ((unsigned int) clamp(g) << 8) | (unsigned int) clamp(b));
    }
    (*env)->ReleaseIntArrayElements(env, argbPixels, pixels, 0);
}
