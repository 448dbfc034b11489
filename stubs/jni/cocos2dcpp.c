/* Stand-in for the game's native library (libcocos2dcpp): only the record deletion that Utils
 * calls when a voice record has finished playing. It prints the index it was given. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_belnevio_mmochat_Utils_deleteRecord(JNIEnv *env, jclass cls, jint recordIndex)
{
	printf("native deleteRecord(%d)\n", (int) recordIndex);
	fflush(stdout);
}
