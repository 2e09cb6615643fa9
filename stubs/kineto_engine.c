/*
 * Stand-in for libkineto, the native GAN/UMA client engine that the app drives through JNI.
 * The real engine is not on this machine and is not rebuilt: this plain stand-in implements only
 * the native methods the Java code calls, keeps the engine's state (link, registration, call
 * audio, mode) and answers through the app's Java callbacks from an engine thread of its own,
 * after the native call has returned. It sends no network traffic and contacts no address.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* Persistence indexes (Index.java ordinals) */
enum { IDX_RAT_PREF = 0, IDX_UNC_ENG = 1, IDX_UNC_SERV = 2, IDX_UNC_PROV = 4, IDX_SGW_ENG = 5,
       IDX_SGW_SERV = 6, IDX_SGW_PROV = 8, IDX_RI_THRESH = 13, IDX_RO_THRESH = 14 };
/* Status codes as kineto.WifiAppStatusCallback reads them */
enum { UI_REGISTRATION_ONGOING = 0x00, UI_REGISTRATION_SUCCESS = 0x01,
       UI_REGISTRATION_FAILED = 0x02, UI_LOCATION_UPDATE_SUCCESS = 0x04, UI_DEREGISTERED = 0x09,
       UI_SCHANLOSS = 0x10 };
enum { MODE_DISABLED = 3 };
enum { EV_RAT, EV_LINK, EV_TIMER };

struct event { int type; int value; struct event *next; };

static JavaVM *vm;
static jclass kinetoClass, persistenceClass;
static jfieldID kinetoObjField;
static jmethodID statusCb, errorCb, callDropCb, ratCb, metricsCb, getValueCb, setValueCb;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static struct event *head, *tail;
static int started, linkUp, registered, callAudio, mode = MODE_DISABLED;
static int sleepVal, mute, btHeadsetState;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	JNIEnv *env;
	vm = jvm;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	/* Global references: a thread this library creates can't find the app's classes itself. */
	kinetoClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/android/kineto/kineto"));
	persistenceClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/android/kineto/GanlitePersistence"));
	kinetoObjField = (*env)->GetStaticFieldID(env, persistenceClass, "kinetoObj", "Lcom/android/kineto/kineto;");
	statusCb = (*env)->GetMethodID(env, kinetoClass, "WifiAppStatusCallback", "(I)I");
	errorCb = (*env)->GetMethodID(env, kinetoClass, "WifiAppErrorPromptCallback", "(Ljava/lang/String;)V");
	callDropCb = (*env)->GetMethodID(env, kinetoClass, "WifiAppCallDropCbk", "(Ljava/lang/String;)V");
	ratCb = (*env)->GetMethodID(env, kinetoClass, "RATChangeNotificationCallback", "(I)V");
	metricsCb = (*env)->GetMethodID(env, kinetoClass, "WCMGetLinkMetricsCbk", "()I");
	getValueCb = (*env)->GetStaticMethodID(env, persistenceClass, "getPersistenceValue_Cbk", "(I)Ljava/lang/String;");
	setValueCb = (*env)->GetStaticMethodID(env, persistenceClass, "setPersistenceValue_Cbk", "(ILjava/lang/String;)V");
	return JNI_VERSION_1_6;
}

/* A Java exception thrown by a callback is reported and cleared; returns 1 if there was one. */
static int failed(JNIEnv *env)
{
	if (!(*env)->ExceptionCheck(env))
		return 0;
	(*env)->ExceptionDescribe(env);
	(*env)->ExceptionClear(env);
	return 1;
}

/* Reads a persistence value; NULL when it can't be read. The caller frees it. */
static char *getValue(JNIEnv *env, int index)
{
	jstring s = (*env)->CallStaticObjectMethod(env, persistenceClass, getValueCb, index);
	const char *chars;
	char *copy;
	if (failed(env) || s == NULL)
		return NULL;
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	(*env)->DeleteLocalRef(env, s);
	return copy;
}

static void setValue(JNIEnv *env, int index, const char *value)
{
	jstring s = (*env)->NewStringUTF(env, value);
	(*env)->CallStaticVoidMethod(env, persistenceClass, setValueCb, index, s);
	failed(env);
	(*env)->DeleteLocalRef(env, s);
}

static jobject app(JNIEnv *env)
{
	return (*env)->GetStaticObjectField(env, persistenceClass, kinetoObjField);
}

static void status(JNIEnv *env, int code)
{
	jobject obj = app(env);
	(*env)->CallIntMethod(env, obj, statusCb, code);
	failed(env);
	(*env)->DeleteLocalRef(env, obj);
}

static void report(JNIEnv *env, jmethodID callback, const char *code)
{
	jobject obj = app(env);
	jstring s = (*env)->NewStringUTF(env, code);
	(*env)->CallVoidMethod(env, obj, callback, s);
	failed(env);
	(*env)->DeleteLocalRef(env, s);
	(*env)->DeleteLocalRef(env, obj);
}

/* "INVALID" is what persistence writes for an empty value. */
static int usable(const char *address)
{
	return address != NULL && address[0] != '\0' && strcmp(address, "INVALID") != 0;
}

/* The engineer address when one is set, else the provisioned one. */
static char *address(JNIEnv *env, int engIndex, int provIndex)
{
	char *value = getValue(env, engIndex);
	if (usable(value))
		return value;
	free(value);
	return getValue(env, provIndex);
}

static void registerEngine(JNIEnv *env)
{
	char *unc, *sgw;
	status(env, UI_REGISTRATION_ONGOING);
	unc = address(env, IDX_UNC_ENG, IDX_UNC_PROV);
	if (usable(unc)) {
		sgw = address(env, IDX_SGW_ENG, IDX_SGW_PROV);
		setValue(env, IDX_UNC_SERV, unc);
		setValue(env, IDX_SGW_SERV, usable(sgw) ? sgw : "NULL");
		free(sgw);
		registered = 1;
		status(env, UI_REGISTRATION_SUCCESS);
		status(env, UI_LOCATION_UPDATE_SUCCESS);
	} else {
		status(env, UI_REGISTRATION_FAILED);
		report(env, errorCb, "W006.1");
	}
	free(unc);
}

/* UI_DEREGISTERED, or UI_SCHANLOSS when the Wi-Fi link carrying the signalling channel is lost. */
static void deregisterEngine(JNIEnv *env, int code)
{
	if (registered) {
		registered = 0;
		status(env, code);
	}
}

static int threshold(JNIEnv *env, int index)
{
	char *value = getValue(env, index);
	int result = value != NULL ? atoi(value) : 0;
	free(value);
	return result;
}

static void handle(JNIEnv *env, struct event *ev)
{
	switch (ev->type) {
	case EV_RAT: {
		jobject obj = app(env);
		mode = ev->value;
		(*env)->CallVoidMethod(env, obj, ratCb, ev->value);
		failed(env);
		(*env)->DeleteLocalRef(env, obj);
		if (mode == MODE_DISABLED)
			deregisterEngine(env, UI_DEREGISTERED);
		else if (linkUp && !registered)
			registerEngine(env);
		break;
	}
	case EV_LINK:
		if (ev->value == 1) {
			linkUp = 1;
			if (mode != MODE_DISABLED && !registered)
				registerEngine(env);
		} else {
			linkUp = 0;
			if (callAudio)
				report(env, callDropCb, "CD-11");
			deregisterEngine(env, UI_SCHANLOSS);
		}
		break;
	case EV_TIMER: {
		jobject obj = app(env);
		int rssi = (*env)->CallIntMethod(env, obj, metricsCb);
		(*env)->DeleteLocalRef(env, obj);
		if (failed(env))
			break;
		if (registered && rssi < threshold(env, IDX_RO_THRESH))
			deregisterEngine(env, UI_DEREGISTERED);
		else if (linkUp && !registered && mode != MODE_DISABLED && rssi > threshold(env, IDX_RI_THRESH))
			registerEngine(env);
		break;
	}
	}
}

static void *engine(void *arg)
{
	JNIEnv *env;
	(*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL);
	for (;;) {
		struct event *ev;
		pthread_mutex_lock(&lock);
		while (head == NULL)
			pthread_cond_wait(&wake, &lock);
		ev = head;
		head = ev->next;
		if (head == NULL)
			tail = NULL;
		pthread_mutex_unlock(&lock);
		/* Answers come after the native call that posted the event has returned. */
		usleep(50000);
		handle(env, ev);
		free(ev);
	}
	return NULL;
}

static void post(int type, int value)
{
	struct event *ev = malloc(sizeof *ev);
	ev->type = type;
	ev->value = value;
	ev->next = NULL;
	pthread_mutex_lock(&lock);
	if (tail != NULL)
		tail->next = ev;
	else
		head = ev;
	tail = ev;
	pthread_cond_signal(&wake);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_android_kineto_kineto_JAPBPOpen(JNIEnv *env, jclass cls, jint val)
{
	sleepVal = val;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_android_kineto_kineto_kinetoInit(JNIEnv *env, jclass cls)
{
	char *ratPref = getValue(env, IDX_RAT_PREF);
	pthread_t thread;
	if (ratPref == NULL)
		return 0;
	pthread_mutex_lock(&lock);
	mode = atoi(ratPref);
	if (!started && pthread_create(&thread, NULL, engine, NULL) == 0) {
		pthread_detach(thread);
		started = 1;
	}
	pthread_mutex_unlock(&lock);
	free(ratPref);
	return started;
}

JNIEXPORT void JNICALL Java_com_android_kineto_kineto_RatChangeNotification(JNIEnv *env, jclass cls, jint rat)
{
	if (started)
		post(EV_RAT, rat);
}

JNIEXPORT void JNICALL Java_com_android_kineto_wifi_WCMLinkStatus(JNIEnv *env, jobject obj, jstring ssid,
		jstring bssid, jstring mac, jstring ip, jint linkStatus)
{
	if (started)
		post(EV_LINK, linkStatus);
	else
		linkUp = linkStatus == 1;
}

JNIEXPORT void JNICALL Java_com_android_kineto_kineto_postTimerEvent(JNIEnv *env, jclass cls)
{
	if (started)
		post(EV_TIMER, 0);
}

JNIEXPORT void JNICALL Java_com_android_kineto_kineto_postRssiChangeEvent(JNIEnv *env, jclass cls)
{
	if (started)
		post(EV_TIMER, 0);
}

JNIEXPORT jint JNICALL Java_com_android_kineto_kineto_JAPBPConnect(JNIEnv *env, jclass cls, jint val)
{
	callAudio = val;
	return val;
}

JNIEXPORT jint JNICALL Java_com_android_kineto_kineto_JAPBPSetMute(JNIEnv *env, jclass cls, jint val)
{
	mute = val;
	return val;
}

JNIEXPORT jint JNICALL Java_com_android_kineto_kineto_JAPBPBTHeadsetState(JNIEnv *env, jclass cls, jint val)
{
	btHeadsetState = val;
	return val;
}
