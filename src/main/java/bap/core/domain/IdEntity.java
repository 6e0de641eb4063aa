/*
 * Mapped superclass that gives each subclass a string primary key, filled on save by Hibernate's
 * uuid.hex generator; BaseDaoTest checks that its length is 32.
 */
package bap.core.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * 实体基类，主键为uuid.hex生成的32位字符串
 */
@MappedSuperclass
public abstract class IdEntity implements Idable, Serializable {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid.hex")
	@Column(length = 32)
	private String id;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
