/*
 * STAND-IN: what the stand-in port libraries HhpHidJni.c (USB) and IBMPos485.c
 * (RS-485) share. Not the maker's code. The open port is joined to the stand-in
 * TT8800 (standin.TT8800) through a standin.NativePortHost, which hands the
 * device's bytes to the port's recvOccurred; one open port per library.
 */
#include <jni.h>

static jobject s_Host = NULL;	/* the NativePortHost of the open port, or NULL */

/* Calls TT8800.getInstance().<name>(arg) */
static void tt8800(JNIEnv *env, const char *name, const char *sig, jobject arg)
{
	jclass cls = (*env)->FindClass(env, "standin/TT8800");
	jobject device = (*env)->CallStaticObjectMethod(env, cls,
		(*env)->GetStaticMethodID(env, cls, "getInstance", "()Lstandin/TT8800;"));
	(*env)->CallVoidMethod(env, device, (*env)->GetMethodID(env, cls, name, sig), arg);
}

/* Attaches the port to the TT8800; 0, as the ports take success */
static jint join(JNIEnv *env, jobject port)
{
	jclass cls = (*env)->FindClass(env, "standin/NativePortHost");
	jobject host = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/Object;)V"), port);
	s_Host = (*env)->NewGlobalRef(env, host);
	tt8800(env, "attach", "(Lstandin/StandInDevice$Host;)V", s_Host);
	return 0;
}

/* Hands the first len bytes to the TT8800; the count written */
static jint writeBytes(JNIEnv *env, jbyteArray buffer, jint len)
{
	jbyteArray data = (*env)->NewByteArray(env, len);
	jbyte *b = (*env)->GetByteArrayElements(env, buffer, NULL);
	(*env)->SetByteArrayRegion(env, data, 0, len, b);
	(*env)->ReleaseByteArrayElements(env, buffer, b, JNI_ABORT);
	tt8800(env, "fromHost", "([B)V", data);
	return (*env)->ExceptionCheck(env) ? 0 : len;
}

/* Detaches the open port from the TT8800 */
static jint leave(JNIEnv *env)
{
	if (s_Host != NULL) {
		tt8800(env, "detach", "(Lstandin/StandInDevice$Host;)V", s_Host);
		(*env)->DeleteGlobalRef(env, s_Host);
		s_Host = NULL;
	}
	return 0;
}
