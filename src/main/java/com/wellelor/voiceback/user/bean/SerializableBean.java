/*
 * Empty interface that declares no methods for implementing classes to provide.
 */
package com.wellelor.voiceback.user.bean;

public interface SerializableBean {
}
