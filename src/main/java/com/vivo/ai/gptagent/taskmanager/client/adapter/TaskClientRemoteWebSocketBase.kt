package com.vivo.ai.gptagent.taskmanager.client.adapter

import com.vivo.ai.gptagent.taskmanager.aidl.ITaskObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

/** A task client that also receives what the service sends to its registered task. */
abstract class TaskClientRemoteWebSocketBase : ITaskClient, ITaskObserver
