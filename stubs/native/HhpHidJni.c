/*
 * STAND-IN for the USB HID library HhpHidJni that com.draverio.comm.USBPort loads.
 * Not the maker's code. No USB device is opened: the one device name it has,
 * "TT8800 Transaction Terminal" (as JposConfig writes deviceName; any serial
 * number), is the stand-in TT8800 (StandInPort.h). Open gives 0, or -1 for
 * another name.
 */
#include <string.h>
#include "StandInPort.h"

JNIEXPORT jint JNICALL Java_com_draverio_comm_USBPort_Open
	(JNIEnv *env, jobject port, jstring name, jstring serialNum)
{
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);
	int known = strcmp(s, "TT8800 Transaction Terminal") == 0;
	(*env)->ReleaseStringUTFChars(env, name, s);
	return known ? join(env, port) : -1;
}

JNIEXPORT jint JNICALL Java_com_draverio_comm_USBPort_Close(JNIEnv *env, jobject port)
{
	return leave(env);
}

JNIEXPORT jint JNICALL Java_com_draverio_comm_USBPort_Write
	(JNIEnv *env, jobject port, jbyteArray buffer, jint len)
{
	return writeBytes(env, buffer, len);
}
