/* Stand-in for the native game, libgame.so (the cocos2d-x C++ engine and game, not rebuilt here).
 * It implements every method that the Java side declares native and only logs each call with its
 * arguments through android.util.Log, tag "game", so a run or a test reads what the game was told. */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "game");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, d, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Logs "name(a, n, b)" where a and b are Java strings (either may be absent) and n a number. */
static void logCall(JNIEnv *env, const char *name, jstring a, const char *n, jstring b) {
    char line[2048];
    const char *ca = a ? (*env)->GetStringUTFChars(env, a, NULL) : "null";
    const char *cb = b ? (*env)->GetStringUTFChars(env, b, NULL) : "null";
    if (n)
        snprintf(line, sizeof line, "%s(%s, %s, %s)", name, ca, n, cb);
    else
        snprintf(line, sizeof line, "%s(%s)", name, ca);
    if (a) (*env)->ReleaseStringUTFChars(env, a, ca);
    if (b) (*env)->ReleaseStringUTFChars(env, b, cb);
    logLine(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_nativeSetImei(JNIEnv *env, jclass c, jstring imei) {
    logCall(env, "nativeSetImei", imei, NULL, NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_nativeSetWritePr(JNIEnv *env, jclass c, jboolean granted) {
    logLine(env, granted ? "nativeSetWritePr(true)" : "nativeSetWritePr(false)");
}

JNIEXPORT void JNICALL Java_com_quabezo_ddz_ui_DDZAlert_onClick(JNIEnv *env, jclass c, jlong delegate, jint index, jstring label) {
    char line[2048];
    const char *cl = label ? (*env)->GetStringUTFChars(env, label, NULL) : "null";
    snprintf(line, sizeof line, "DDZAlert.onClick(%lld, %d, %s)", (long long) delegate, (int) index, cl);
    if (label) (*env)->ReleaseStringUTFChars(env, label, cl);
    logLine(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_UserWrapper_nativeOnActionResult(JNIEnv *env, jclass c, jstring className, jint ret, jstring msg) {
    char n[16];
    snprintf(n, sizeof n, "%d", (int) ret);
    logCall(env, "UserWrapper.nativeOnActionResult", className, n, msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_ShareWrapper_nativeOnShareResult(JNIEnv *env, jclass c, jstring className, jint ret, jstring msg) {
    char n[16];
    snprintf(n, sizeof n, "%d", (int) ret);
    logCall(env, "ShareWrapper.nativeOnShareResult", className, n, msg);
}
