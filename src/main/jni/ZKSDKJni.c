/*
 * libZKSDKJni: the natives of com.zk.jni.ZKSDKJni, the SDK's link to the game server.
 * One message per line of UTF-8 text ending in \n, fields separated by \t.
 * Client to server: REGISTER name pwd, LOGIN name pwd, PING, ORDER data, CONSUME time,
 * MSG text, ENC hex, KEY key (first line on a link to the gate server).
 * Server to client: REGISTER code, LOGIN code [key], PING result isRegister,
 * ALIORDER orderInfo isZKSDK, CONSUME info result; each is handed to the ZKSDKJni method
 * of that name (RecvRegister, RecvLogin, ...), looked up on the class the native call receives.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/types.h>
#include <unistd.h>

#define ZK_HOST_SIZE 256

/* Recursive: a callback may send while the net thread dispatches. */
static pthread_mutex_t g_lock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
static int g_fd = -1;
static int g_closed = 0;
static char g_buf[65536];
static size_t g_len = 0;
static jlong g_sessionKey = 0;
static char g_loginIP[ZK_HOST_SIZE];
static int g_loginPort = 0;
static char g_gateIP[ZK_HOST_SIZE];
static int g_gatePort = 0;

static void zk_copy(JNIEnv *env, jstring str, char *dst, size_t size)
{
	const char *chars;
	dst[0] = '\0';
	if (str == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, str, NULL);
	snprintf(dst, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, str, chars);
}

/* Caller holds g_lock. */
static void zk_closeLocked(void)
{
	if (g_fd >= 0)
	{
		close(g_fd);
		g_fd = -1;
		g_closed = 1;
	}
	g_len = 0;
}

/* Caller holds g_lock. Drops the open link, then links to ip:port. */
static int zk_connectLocked(const char *ip, int port)
{
	struct addrinfo hints, *res, *ai;
	char portStr[16];
	int fd = -1;

	zk_closeLocked();
	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(portStr, sizeof portStr, "%d", port);
	if (ip[0] == '\0' || getaddrinfo(ip, portStr, &hints, &res) != 0)
		return -1;
	for (ai = res; ai != NULL && fd < 0; ai = ai->ai_next)
	{
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) != 0)
		{
			close(fd);
			fd = -1;
		}
	}
	freeaddrinfo(res);
	if (fd >= 0)
	{
		g_fd = fd;
		g_closed = 0;
	}
	return fd;
}

/* Caller holds g_lock. With no open link, links to the login server first. */
static int zk_sendLocked(const char *line, size_t n)
{
	size_t off = 0;
	if (g_fd < 0 && g_loginIP[0] != '\0')
		zk_connectLocked(g_loginIP, g_loginPort);
	if (g_fd < 0)
		return -1;
	while (off < n)
	{
		ssize_t r = send(g_fd, line + off, n - off, MSG_NOSIGNAL);
		if (r < 0 && errno == EINTR)
			continue;
		if (r < 0)
		{
			zk_closeLocked();
			return -1;
		}
		off += (size_t) r;
	}
	return (int) n;
}

/* Sends "cmd[\ta[\tb]]\n"; returns the bytes sent, or -1. */
static int zk_sendLine(const char *cmd, const char *a, const char *b)
{
	size_t n = strlen(cmd) + (a ? strlen(a) + 1 : 0) + (b ? strlen(b) + 1 : 0) + 2;
	char *line = malloc(n);
	int sent;
	if (line == NULL)
		return -1;
	snprintf(line, n, "%s%s%s%s%s\n", cmd, a ? "\t" : "", a ? a : "", b ? "\t" : "", b ? b : "");
	pthread_mutex_lock(&g_lock);
	sent = zk_sendLocked(line, strlen(line));
	pthread_mutex_unlock(&g_lock);
	free(line);
	return sent;
}

static int zk_sendStrings(JNIEnv *env, const char *cmd, jstring a, jstring b)
{
	const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : "";
	const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
	int sent = zk_sendLine(cmd, sa, sb);
	if (a)
		(*env)->ReleaseStringUTFChars(env, a, sa);
	if (b)
		(*env)->ReleaseStringUTFChars(env, b, sb);
	return sent;
}

static void zk_call(JNIEnv *env, jclass cls, const char *name, const char *sig, ...)
{
	va_list ap;
	jmethodID mid = (*env)->GetStaticMethodID(env, cls, name, sig);
	if (mid != NULL)
	{
		va_start(ap, sig);
		(*env)->CallStaticVoidMethodV(env, cls, mid, ap);
		va_end(ap);
	}
	if ((*env)->ExceptionCheck(env))
	{
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static void zk_callWithString(JNIEnv *env, jclass cls, const char *name, const char *info, int value)
{
	jstring str = (*env)->NewStringUTF(env, info);
	zk_call(env, cls, name, "(Ljava/lang/String;I)V", str, value);
	(*env)->DeleteLocalRef(env, str);
}

/* Hands one line from the server to its ZKSDKJni method; returns 1 when it was handed on. */
static int zk_dispatch(JNIEnv *env, jclass cls, char *line)
{
	char *field[3] = { line, "", "" };
	char *tab;
	int i;
	for (i = 1; i < 3 && (tab = strchr(field[i - 1], '\t')) != NULL; i++)
	{
		*tab = '\0';
		field[i] = tab + 1;
	}
	if (strcmp(field[0], "REGISTER") == 0)
	{
		zk_call(env, cls, "RecvRegister", "(I)V", atoi(field[1]));
	}
	else if (strcmp(field[0], "LOGIN") == 0)
	{
		if (atoi(field[1]) == 0 && field[2][0] != '\0')
		{
			char keyLine[32];
			pthread_mutex_lock(&g_lock);
			g_sessionKey = (jlong) strtoll(field[2], NULL, 10);
			if (g_gateIP[0] != '\0' && zk_connectLocked(g_gateIP, g_gatePort) >= 0)
			{
				snprintf(keyLine, sizeof keyLine, "KEY\t%lld\n", (long long) g_sessionKey);
				zk_sendLocked(keyLine, strlen(keyLine));
			}
			pthread_mutex_unlock(&g_lock);
		}
		zk_call(env, cls, "RecvLogin", "(I)V", atoi(field[1]));
	}
	else if (strcmp(field[0], "PING") == 0)
	{
		zk_call(env, cls, "RecvPing", "(II)V", atoi(field[1]), atoi(field[2]));
	}
	else if (strcmp(field[0], "ALIORDER") == 0)
	{
		zk_callWithString(env, cls, "RecvAliOrder", field[1], atoi(field[2]));
	}
	else if (strcmp(field[0], "CONSUME") == 0)
	{
		zk_callWithString(env, cls, "RecvConsume", field[1], atoi(field[2]));
	}
	else
	{
		return 0;
	}
	return 1;
}

JNIEXPORT jint JNICALL Java_com_zk_jni_ZKSDKJni_Add(JNIEnv *env, jclass cls, jint numOne, jint numTwo)
{
	return numOne + numTwo;
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_Native(JNIEnv *env, jclass cls)
{
	zk_call(env, cls, "OnPing1", "(I)V", Java_com_zk_jni_ZKSDKJni_Add(env, cls, 1, 2));
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceSocketInit(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&g_lock);
	if (g_fd < 0)
	{
		g_len = 0;
		g_closed = 0;
	}
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceSocketFree(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&g_lock);
	zk_closeLocked();
	g_closed = 0;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceSetSessionKey(JNIEnv *env, jclass cls, jlong sessionKey)
{
	pthread_mutex_lock(&g_lock);
	g_sessionKey = sessionKey;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceConnect(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	char host[ZK_HOST_SIZE];
	zk_copy(env, ip, host, sizeof host);
	pthread_mutex_lock(&g_lock);
	zk_connectLocked(host, port);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceSetLoginServerInfo(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	pthread_mutex_lock(&g_lock);
	zk_copy(env, ip, g_loginIP, sizeof g_loginIP);
	g_loginPort = port;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceSetGateServerInfo(JNIEnv *env, jclass cls, jstring ip, jint port)
{
	pthread_mutex_lock(&g_lock);
	zk_copy(env, ip, g_gateIP, sizeof g_gateIP);
	g_gatePort = port;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceConnectEx(JNIEnv *env, jclass cls, jstring loginIP, jint loginPort, jstring gateIP, jint gatePort)
{
	pthread_mutex_lock(&g_lock);
	Java_com_zk_jni_ZKSDKJni_CInterfaceSetLoginServerInfo(env, cls, loginIP, loginPort);
	Java_com_zk_jni_ZKSDKJni_CInterfaceSetGateServerInfo(env, cls, gateIP, gatePort);
	zk_connectLocked(g_loginIP, g_loginPort);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceClose(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&g_lock);
	zk_closeLocked();
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceIsConnected(JNIEnv *env, jclass cls)
{
	int connected;
	pthread_mutex_lock(&g_lock);
	connected = g_fd >= 0;
	pthread_mutex_unlock(&g_lock);
	return connected;
}

JNIEXPORT jint JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceIsClosed(JNIEnv *env, jclass cls)
{
	int closed;
	pthread_mutex_lock(&g_lock);
	closed = g_closed;
	pthread_mutex_unlock(&g_lock);
	return closed;
}

/* Reads what has arrived without waiting and hands on each complete line. */
JNIEXPORT jint JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceRecvMsg(JNIEnv *env, jclass cls)
{
	char *lines = NULL, *line, *end;
	size_t n = 0;
	int peerClosed = 0, handed = 0;

	pthread_mutex_lock(&g_lock);
	if (g_fd < 0)
	{
		pthread_mutex_unlock(&g_lock);
		return -1;
	}
	while (g_len < sizeof g_buf)
	{
		ssize_t r = recv(g_fd, g_buf + g_len, sizeof g_buf - g_len, MSG_DONTWAIT);
		if (r > 0)
			g_len += (size_t) r;
		else if (r < 0 && errno == EINTR)
			continue;
		else
		{
			peerClosed = r == 0 || (errno != EAGAIN && errno != EWOULDBLOCK);
			break;
		}
	}
	for (end = g_buf + g_len; end > g_buf && end[-1] != '\n'; end--)
		;
	n = (size_t) (end - g_buf);
	if (n > 0 && (lines = malloc(n + 1)) != NULL)
	{
		memcpy(lines, g_buf, n);
		lines[n] = '\0';
	}
	/* A line longer than the buffer can never complete: drop it. */
	g_len = n == 0 && g_len == sizeof g_buf ? 0 : g_len - n;
	memmove(g_buf, g_buf + n, g_len);
	if (peerClosed)
		zk_closeLocked();
	pthread_mutex_unlock(&g_lock);

	for (line = lines; line != NULL && (end = strchr(line, '\n')) != NULL; line = end + 1)
	{
		*end = '\0';
		handed += zk_dispatch(env, cls, line);
	}
	free(lines);
	return handed;
}

JNIEXPORT jint JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceSendMsg(JNIEnv *env, jclass cls, jstring buf, jint len)
{
	jsize chars = buf ? (*env)->GetStringLength(env, buf) : 0;
	char *text;
	int sent;
	if (len < 0)
		len = 0;
	if (len > chars)
		len = chars;
	text = calloc((size_t) len * 3 + 1, 1);
	if (text == NULL)
		return -1;
	if (len > 0)
		(*env)->GetStringUTFRegion(env, buf, 0, len, text);
	sent = zk_sendLine("MSG", text, NULL);
	free(text);
	return sent;
}

/* The first len bytes of buf, each XOR the session key's bytes (big-endian, repeating), as hex. */
JNIEXPORT jint JNICALL Java_com_zk_jni_ZKSDKJni_CInterfaceSendEncryptMsg(JNIEnv *env, jclass cls, jstring buf, jint len)
{
	const char *bytes = buf ? (*env)->GetStringUTFChars(env, buf, NULL) : "";
	size_t n = strlen(bytes), i;
	unsigned long long key;
	char *hex;
	int sent = -1;
	if (len < 0)
		len = 0;
	if ((size_t) len < n)
		n = (size_t) len;
	pthread_mutex_lock(&g_lock);
	key = (unsigned long long) g_sessionKey;
	pthread_mutex_unlock(&g_lock);
	if ((hex = malloc(n * 2 + 1)) != NULL)
	{
		for (i = 0; i < n; i++)
		{
			unsigned char c = (unsigned char) bytes[i] ^ (unsigned char) (key >> (8 * (7 - i % 8)));
			snprintf(hex + i * 2, 3, "%02x", c);
		}
		hex[n * 2] = '\0';
		sent = zk_sendLine("ENC", hex, NULL);
		free(hex);
	}
	if (buf)
		(*env)->ReleaseStringUTFChars(env, buf, bytes);
	return sent;
}

JNIEXPORT jint JNICALL Java_com_zk_jni_ZKSDKJni_SendPingMsg(JNIEnv *env, jclass cls)
{
	return zk_sendLine("PING", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_SendRegisterMsg(JNIEnv *env, jclass cls, jstring userName, jstring password)
{
	zk_sendStrings(env, "REGISTER", userName, password);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_SendLoginMsg(JNIEnv *env, jclass cls, jstring userName, jstring password)
{
	zk_sendStrings(env, "LOGIN", userName, password);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_SendConsumerMsg(JNIEnv *env, jclass cls, jstring time)
{
	zk_sendStrings(env, "CONSUME", time, NULL);
}

JNIEXPORT void JNICALL Java_com_zk_jni_ZKSDKJni_SendReqOrderMsg(JNIEnv *env, jclass cls, jstring data)
{
	zk_sendStrings(env, "ORDER", data, NULL);
}
