/*
 * Test entity whose string id CustomIdGenerator builds from prefix EMP, five digits and start
 * value 1; LogTest expects EMP00001 on an empty table and, after that, one above the largest
 * stored number.
 */
package bap.core.domain.test;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/** Test entity whose id comes from CustomIdGenerator. */
@Entity
public class Emp {

	@Id
	@GeneratedValue(generator = "emp")
	@GenericGenerator(name = "emp", strategy = "bap.core.strongbox.domain.CustomIdGenerator", parameters = {
			@Parameter(name = "prefix", value = "EMP"), @Parameter(name = "digit_number", value = "5"),
			@Parameter(name = "initial_value", value = "1") })
	private String id;

	public String getId() {
		return id;
	}
}
