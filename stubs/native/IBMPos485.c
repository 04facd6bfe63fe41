/*
 * STAND-IN for the IBM RS-485 library IBMPos485 that com.draverio.comm.IbmPos485Port
 * loads. Not the maker's code. No RS-485 port is opened: the one device it has
 * is the stand-in TT8800 (StandInPort.h) at slot 1, port 17, device id 0x68
 * (JposConfig's defaults; TT8800CommandManager reads POSDeviceID "68" as hex),
 * with or without POSInit. Open gives 0, or -1 for another slot, port or id.
 */
#include "StandInPort.h"

JNIEXPORT jint JNICALL Java_com_draverio_comm_IbmPos485Port_Open
	(JNIEnv *env, jobject port, jint slot, jint portNum, jint id, jint init)
{
	return slot == 1 && portNum == 17 && id == 0x68 ? join(env, port) : -1;
}

JNIEXPORT jint JNICALL Java_com_draverio_comm_IbmPos485Port_Close(JNIEnv *env, jobject port)
{
	return leave(env);
}

JNIEXPORT jint JNICALL Java_com_draverio_comm_IbmPos485Port_Write
	(JNIEnv *env, jobject port, jbyteArray buffer, jint len)
{
	return writeBytes(env, buffer, len);
}
