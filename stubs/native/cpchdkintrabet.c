/*
 * Stand-in for the intrabet's native library "cpchdkintrabet" (a device): its GPIO lines, by
 * number, kept by lines.h.
 */
#include <jni.h>
#include "lines.h"

JNIEXPORT jint JNICALL Java_fr_norvodor_cpcframework_cpchdkintrabet_Gpio_setGpio(JNIEnv *env, jclass cls, jint gpio, jint value)
{
    return line_write(gpio, value);
}

JNIEXPORT jint JNICALL Java_fr_norvodor_cpcframework_cpchdkintrabet_Gpio_getGpio(JNIEnv *env, jclass cls, jint gpio)
{
    return line_read(gpio);
}
