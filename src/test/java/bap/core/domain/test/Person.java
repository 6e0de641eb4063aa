/*
 * Test entity with a name, an age and a boss reference to another Person. Because it is
 * Recordable, its saves, updates and deletes yield LogRecord rows in LogTest, and detailRecord
 * makes an update log one row per changed property.
 */
package bap.core.domain.test;

import bap.core.domain.IdEntity;
import bap.core.domain.log.Recordable;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/** Test entity whose changes are logged. */
@Entity
public class Person extends IdEntity implements Recordable {

	private static final long serialVersionUID = 1L;

	private String name;

	private Integer age;

	@ManyToOne
	private Person boss;

	/**
	 * Defaults to false, which gives one plain row per update.
	 */
	private boolean detailRecord;

	/**
	 * Hibernate needs the no-argument constructor.
	 */
	public Person() {
	}

	public Person(String name, Integer age) {
		this.name = name;
		this.age = age;
	}

	@Override
	public boolean isDetailRecord() {
		return detailRecord;
	}

	public void setDetailRecord(boolean detailRecord) {
		this.detailRecord = detailRecord;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setBoss(Person boss) {
		this.boss = boss;
	}
}
