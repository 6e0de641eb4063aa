/*
 * Lets LogRecord read an entity's id as a Serializable, whatever its key type.
 */
package bap.core.domain;

import java.io.Serializable;

/**
 * 拥有id的实体
 */
public interface Idable {

	Serializable getId();
}
