/*
 * Stand-in for the game's native core (libUPJCore.android.so, the engine side that com.pelveria.Helper
 * loads with System.loadLibrary("UPJCore.android")): it exports every native method Helper declares,
 * prints each call as one line
 *     UPJCore <method>(<name>=<value>, ...)
 * (strings quoted and escaped, null as null, numbers and booleans as such) and returns nothing, as
 * every one of them is void. The line goes through java.lang.System.out.println so it stays in order
 * with the Java side's output (and follows System.setOut); if that is not reachable it is written to
 * the process's stdout and flushed.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *data;
    size_t len;
    size_t cap;
} line_t;

static void line_put(line_t *l, const char *s, size_t n) {
    if (l->data == NULL) return;
    if (l->len + n + 1 > l->cap) {
        size_t cap = l->cap * 2;
        while (l->len + n + 1 > cap) cap *= 2;
        char *d = realloc(l->data, cap);
        if (d == NULL) return;
        l->data = d;
        l->cap = cap;
    }
    memcpy(l->data + l->len, s, n);
    l->len += n;
    l->data[l->len] = '\0';
}

static void line_puts(line_t *l, const char *s) { line_put(l, s, strlen(s)); }

static void line_begin(line_t *l, const char *method) {
    l->cap = 256;
    l->len = 0;
    l->data = malloc(l->cap);
    if (l->data != NULL) l->data[0] = '\0';
    line_puts(l, "UPJCore ");
    line_puts(l, method);
    line_puts(l, "(");
}

static void arg_name(line_t *l, const char *name) {
    if (l->len > 0 && l->data[l->len - 1] != '(') line_puts(l, ", ");
    line_puts(l, name);
    line_puts(l, "=");
}

static void arg_string(line_t *l, JNIEnv *env, const char *name, jstring value) {
    arg_name(l, name);
    if (value == NULL) {
        line_puts(l, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) {
        line_puts(l, "<unreadable>");
        return;
    }
    line_puts(l, "\"");
    for (const char *p = chars; *p; p++) {
        switch (*p) {
            case '"': line_puts(l, "\\\""); break;
            case '\\': line_puts(l, "\\\\"); break;
            case '\n': line_puts(l, "\\n"); break;
            case '\r': line_puts(l, "\\r"); break;
            case '\t': line_puts(l, "\\t"); break;
            default: line_put(l, p, 1);
        }
    }
    line_puts(l, "\"");
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void arg_int(line_t *l, const char *name, jint value) {
    char buf[32];
    snprintf(buf, sizeof buf, "%d", (int) value);
    arg_name(l, name);
    line_puts(l, buf);
}

static void arg_bool(line_t *l, const char *name, jboolean value) {
    arg_name(l, name);
    line_puts(l, value ? "true" : "false");
}

/* Prints the finished line through System.out.println, else on stdout; then frees it. */
static void line_end(line_t *l, JNIEnv *env) {
    line_puts(l, ")");
    if (l->data == NULL) return;
    int printed = 0;
    if (!(*env)->ExceptionCheck(env)) {
        jclass systemClass = (*env)->FindClass(env, "java/lang/System");
        jfieldID outField = systemClass ? (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;") : NULL;
        jobject out = outField ? (*env)->GetStaticObjectField(env, systemClass, outField) : NULL;
        jclass streamClass = out ? (*env)->GetObjectClass(env, out) : NULL;
        jmethodID println = streamClass ? (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V") : NULL;
        jmethodID flush = streamClass ? (*env)->GetMethodID(env, streamClass, "flush", "()V") : NULL;
        jstring text = println ? (*env)->NewStringUTF(env, l->data) : NULL;
        if (text != NULL && flush != NULL) {
            (*env)->CallVoidMethod(env, out, println, text);
            if (!(*env)->ExceptionCheck(env)) {
                (*env)->CallVoidMethod(env, out, flush);
                printed = !(*env)->ExceptionCheck(env);
            }
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        if (text) (*env)->DeleteLocalRef(env, text);
        if (streamClass) (*env)->DeleteLocalRef(env, streamClass);
        if (out) (*env)->DeleteLocalRef(env, out);
        if (systemClass) (*env)->DeleteLocalRef(env, systemClass);
    }
    if (!printed) {
        fflush(stdout);
        fputs(l->data, stdout);
        fputc('\n', stdout);
        fflush(stdout);
    }
    free(l->data);
    l->data = NULL;
}

/* ---- static methods (jclass) ---- */

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateRegisterPushToken(JNIEnv *env, jclass cls, jstring newToken) {
    line_t l; line_begin(&l, "delegateRegisterPushToken");
    arg_string(&l, env, "newToken", newToken);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateOnResume(JNIEnv *env, jclass cls) {
    line_t l; line_begin(&l, "delegateOnResume");
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetDeppLink(JNIEnv *env, jclass cls, jstring url, jboolean isPush) {
    line_t l; line_begin(&l, "delegateSetDeppLink");
    arg_string(&l, env, "url", url);
    arg_bool(&l, "isPush", isPush);
    line_end(&l, env);
}

/* ---- instance methods (jobject) ---- */

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetSysNetwork(JNIEnv *env, jobject self, jstring phoneType, jstring countryISO, jstring mcc, jstring operatorName) {
    line_t l; line_begin(&l, "delegateSetSysNetwork");
    arg_string(&l, env, "phoneType", phoneType);
    arg_string(&l, env, "countryISO", countryISO);
    arg_string(&l, env, "mcc", mcc);
    arg_string(&l, env, "operatorName", operatorName);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetSysDeviceId(JNIEnv *env, jobject self, jstring deviceId, jstring idfa, jstring vudid) {
    line_t l; line_begin(&l, "delegateSetSysDeviceId");
    arg_string(&l, env, "deviceId", deviceId);
    arg_string(&l, env, "idfa", idfa);
    arg_string(&l, env, "vudid", vudid);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetSysInfo(JNIEnv *env, jobject self, jstring deviceType, jstring screenSize, jstring deviceResolution, jint osVersionCode, jstring model, jstring product, jint screenHeightDp) {
    line_t l; line_begin(&l, "delegateSetSysInfo");
    arg_string(&l, env, "deviceType", deviceType);
    arg_string(&l, env, "screenSize", screenSize);
    arg_string(&l, env, "deviceResolution", deviceResolution);
    arg_int(&l, "osVersionCode", osVersionCode);
    arg_string(&l, env, "model", model);
    arg_string(&l, env, "product", product);
    arg_int(&l, "screenHeightDp", screenHeightDp);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetSysDirectories(JNIEnv *env, jobject self, jstring filesFolder, jstring cacheFolder, jstring sdCardFolder) {
    line_t l; line_begin(&l, "delegateSetSysDirectories");
    arg_string(&l, env, "filesFolder", filesFolder);
    arg_string(&l, env, "cacheFolder", cacheFolder);
    arg_string(&l, env, "sdCardFolder", sdCardFolder);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetSysAppVersion(JNIEnv *env, jobject self, jstring versionName) {
    line_t l; line_begin(&l, "delegateSetSysAppVersion");
    arg_string(&l, env, "versionName", versionName);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetSysPersonalData(JNIEnv *env, jobject self, jstring deviceId, jstring idfa, jstring vudid, jstring deviceResolution, jint osVersionCode, jstring model, jstring product) {
    line_t l; line_begin(&l, "delegateSetSysPersonalData");
    arg_string(&l, env, "deviceId", deviceId);
    arg_string(&l, env, "idfa", idfa);
    arg_string(&l, env, "vudid", vudid);
    arg_string(&l, env, "deviceResolution", deviceResolution);
    arg_int(&l, "osVersionCode", osVersionCode);
    arg_string(&l, env, "model", model);
    arg_string(&l, env, "product", product);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateStabilityManagerStep(JNIEnv *env, jobject self, jstring key, jstring data) {
    line_t l; line_begin(&l, "delegateStabilityManagerStep");
    arg_string(&l, env, "key", key);
    arg_string(&l, env, "data", data);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateSetFullScreen(JNIEnv *env, jobject self, jboolean fullscreen) {
    line_t l; line_begin(&l, "delegateSetFullScreen");
    arg_bool(&l, "fullscreen", fullscreen);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateOnStart(JNIEnv *env, jobject self) {
    line_t l; line_begin(&l, "delegateOnStart");
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateOnStop(JNIEnv *env, jobject self) {
    line_t l; line_begin(&l, "delegateOnStop");
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateOnLowMemory(JNIEnv *env, jobject self) {
    line_t l; line_begin(&l, "delegateOnLowMemory");
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateOnCreateHelper(JNIEnv *env, jobject self) {
    line_t l; line_begin(&l, "delegateOnCreateHelper");
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateOnInAppPriceListLoaded(JNIEnv *env, jobject self, jstring data) {
    line_t l; line_begin(&l, "delegateOnInAppPriceListLoaded");
    arg_string(&l, env, "data", data);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateInAppPurchased(JNIEnv *env, jobject self, jstring productId, jstring originalJson, jstring signature, jboolean restore) {
    line_t l; line_begin(&l, "delegateInAppPurchased");
    arg_string(&l, env, "productId", productId);
    arg_string(&l, env, "originalJson", originalJson);
    arg_string(&l, env, "signature", signature);
    arg_bool(&l, "restore", restore);
    line_end(&l, env);
}

JNIEXPORT void JNICALL Java_com_pelveria_Helper_delegateInAppSetState(JNIEnv *env, jobject self, jint state, jstring errorMsg) {
    line_t l; line_begin(&l, "delegateInAppSetState");
    arg_int(&l, "state", state);
    arg_string(&l, env, "errorMsg", errorMsg);
    line_end(&l, env);
}
