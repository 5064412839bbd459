/*
 * Stand-in for the voter device's native library "cpchdkvoterdevice" (a device): its GPIO lines, by
 * number, kept by lines.h.
 */
#include <jni.h>
#include "lines.h"

JNIEXPORT jint JNICALL Java_fr_norvodor_cpcframework_cpchdkvoterdevice_Gpio_setGpio(JNIEnv *env, jclass cls, jint gpio, jint value)
{
    return line_write(gpio, value);
}

JNIEXPORT jint JNICALL Java_fr_norvodor_cpcframework_cpchdkvoterdevice_Gpio_getGpio(JNIEnv *env, jclass cls, jint gpio)
{
    return line_read(gpio);
}
