/*
 * Stand-in for the cone's native library "hdkcone" (a device): the expansion port lines 1 to 4,
 * the scanner's power, trigger and wakeup lines and the touch screen switch, kept by lines.h.
 * An expansion port input reads back its output of the same number; the scanner's read-good
 * output follows its trigger line, as a scanner answers a trigger with a good read.
 */
#include <jni.h>
#include "lines.h"

#define LINE_SCAN_POWER 10
#define LINE_SCAN_TRIGGER 11
#define LINE_SCAN_WAKEUP 12
#define LINE_TOUCH_SCREEN_DISABLE 20

#define BARCODE(name) Java_fr_norvodor_cpcframework_hdkcone_Barcode_##name
#define EXPANSION(name) Java_fr_norvodor_cpcframework_hdkcone_ExpansionPort_##name

JNIEXPORT jint JNICALL BARCODE(setScanPowerGPIO)(JNIEnv *env, jclass cls, jint value)
{
    return line_write(LINE_SCAN_POWER, value);
}

JNIEXPORT jint JNICALL BARCODE(setScanTriggerGPIO)(JNIEnv *env, jclass cls, jint value)
{
    return line_write(LINE_SCAN_TRIGGER, value);
}

JNIEXPORT jint JNICALL BARCODE(setScanWakeupGPIO)(JNIEnv *env, jclass cls, jint value)
{
    return line_write(LINE_SCAN_WAKEUP, value);
}

JNIEXPORT jint JNICALL BARCODE(getReadGoodGPIO)(JNIEnv *env, jclass cls, jint value)
{
    return line_read(LINE_SCAN_TRIGGER);
}

JNIEXPORT jint JNICALL EXPANSION(setExternalGPIOCout1)(JNIEnv *env, jclass cls, jint val) { return line_write(1, val); }
JNIEXPORT jint JNICALL EXPANSION(setExternalGPIOCout2)(JNIEnv *env, jclass cls, jint val) { return line_write(2, val); }
JNIEXPORT jint JNICALL EXPANSION(setExternalGPIOCout3)(JNIEnv *env, jclass cls, jint val) { return line_write(3, val); }
JNIEXPORT jint JNICALL EXPANSION(setExternalGPIOCout4)(JNIEnv *env, jclass cls, jint val) { return line_write(4, val); }
JNIEXPORT jint JNICALL EXPANSION(getExternalGPIOCinput1)(JNIEnv *env, jclass cls) { return line_read(1); }
JNIEXPORT jint JNICALL EXPANSION(getExternalGPIOCinput2)(JNIEnv *env, jclass cls) { return line_read(2); }
JNIEXPORT jint JNICALL EXPANSION(getExternalGPIOCinput3)(JNIEnv *env, jclass cls) { return line_read(3); }
JNIEXPORT jint JNICALL EXPANSION(getExternalGPIOCinput4)(JNIEnv *env, jclass cls) { return line_read(4); }

JNIEXPORT jint JNICALL Java_fr_norvodor_cpcframework_hdkcone_TouchScreen_disable(JNIEnv *env, jclass cls, jint disable)
{
    return line_write(LINE_TOUCH_SCREEN_DISABLE, disable);
}
