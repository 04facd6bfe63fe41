/*
 * STAND-IN for the Windows registry library JniRegistry that
 * com.draverio.registry.WindowsRegistry loads. Keys and values under
 * HKEY_LOCAL_MACHINE are kept in a plain text file, one line per value:
 *     keyPath<TAB>valueName<TAB>value
 * The file is named by the system property standin.registry.file
 * (default res/registry.txt in the working folder).
 * Returns 0 on success, 2 (not found) or 5 (file not writable) otherwise.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>

/* Copies the file without the lines of keyPath (name == NULL: the key and its
 * subkeys; else that one value) and appends "keyPath TAB name TAB value" if value != NULL. */
static int rewrite(JNIEnv *env, jstring jKey, jstring jName, jstring jValue)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
		"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring jFile = (jstring)(*env)->CallStaticObjectMethod(env, sys, get,
		(*env)->NewStringUTF(env, "standin.registry.file"), (*env)->NewStringUTF(env, "res/registry.txt"));
	const char *file = (*env)->GetStringUTFChars(env, jFile, NULL);
	const char *key = (*env)->GetStringUTFChars(env, jKey, NULL);
	const char *name = jName ? (*env)->GetStringUTFChars(env, jName, NULL) : NULL;
	const char *value = jValue ? (*env)->GetStringUTFChars(env, jValue, NULL) : NULL;
	char tmp[4096], line[4096];
	size_t n = strlen(key);
	int rc = 2;

	snprintf(tmp, sizeof tmp, "%s.tmp", file);
	FILE *in = fopen(file, "r"), *out = fopen(tmp, "w");
	if (out == NULL) {
		rc = 5;
	} else {
		while (in != NULL && fgets(line, sizeof line, in) != NULL) {
			int same = strncasecmp(line, key, n) == 0 && (name == NULL
				? line[n] == '\t' || line[n] == '\\'
				: line[n] == '\t' && strncasecmp(line + n + 1, name, strlen(name)) == 0
					&& line[n + 1 + strlen(name)] == '\t');
			if (same)
				rc = 0;
			else
				fputs(line, out);
		}
		if (value != NULL) {
			fprintf(out, "%s\t%s\t%s\n", key, name, value);
			rc = 0;
		}
		fclose(out);
		rename(tmp, file);
	}
	if (in != NULL)
		fclose(in);
	(*env)->ReleaseStringUTFChars(env, jFile, file);
	(*env)->ReleaseStringUTFChars(env, jKey, key);
	if (name)
		(*env)->ReleaseStringUTFChars(env, jName, name);
	if (value)
		(*env)->ReleaseStringUTFChars(env, jValue, value);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_draverio_registry_WindowsRegistry_CreateLocalMachineKey
	(JNIEnv *env, jobject self, jstring keyPath, jstring keyName, jstring keyValue)
{
	return rewrite(env, keyPath, keyName, keyValue);
}

JNIEXPORT jint JNICALL Java_com_draverio_registry_WindowsRegistry_DeleteLocalMachineKey
	(JNIEnv *env, jobject self, jstring keyPath)
{
	return rewrite(env, keyPath, NULL, NULL);
}
