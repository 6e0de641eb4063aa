/*
 * Integration tests of BaseDao and SimpleBaseDao against the Spring context of
 * applicationContext.xml. Before each test, the shared static check result is set to 0 and Person
 * is emptied. boss_id is cleared first so that rows named as someone's boss can be deleted. seed
 * then adds five rows whose names and ages sort alike. The tests cover entity CRUD, SQL and HQL
 * updates, single values and key lookups, the find, limit and page helpers in entity, map, list
 * and bean forms, procedures and functions, and inputs the DAO rejects. names reduces rows of any
 * form to one name, so a single expected list serves all forms.
 */
package bap.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bap.core.dao.procedure.Parameter;
import bap.core.dao.procedure.Result;
import bap.core.domain.test.Person;
import bap.core.enums.ParamMode;
import bap.core.strongbox.serial.CheckProduct;

import java.io.Serializable;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.hibernate.proxy.HibernateProxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BaseDaoTest {

	@Autowired
	protected BaseDao baseDao;

	@Autowired
	protected SimpleBaseDao simpleBaseDao;

	/** Licence granted in test code only; the main code never sets it. */
	@Before
	public void licenceAndCleanTable() {
		CheckProduct.checkResult = 0;
		baseDao.execNoResultSql("update Person set boss_id = null");
		baseDao.delete(Person.class);
	}

	/** Saves a(1), b(2), c(3), d(4), e(5). */
	protected void seed() {
		for (int i = 1; i <= 5; i++) {
			// 'a' + i - 1 as a char maps 1..5 to a..e; for example, i=3 gives c. The age equals i.
			simpleBaseDao.save(new Person(String.valueOf((char) ('a' + i - 1)), i));
		}
	}

	@Test
	public void daoIsRefusedWithoutLicence() {
		// With no check result, the DAO is expected to throw NullPointerException; finally puts 0
		// back because the field is static and shared with later tests.
		CheckProduct.checkResult = null;
		try {
			baseDao.loadAll(Person.class);
			fail();
		} catch (NullPointerException refused) {
		} finally {
			CheckProduct.checkResult = 0;
		}
	}

	@Test
	public void entityCrud() {
		Person p = new Person("x", 1);
		Serializable id = simpleBaseDao.save(p);
		// uuid.hex ids are 32 characters long.
		assertEquals(32, id.toString().length());
		assertEquals("x", simpleBaseDao.get(Person.class, id).getName());
		// load returns a Hibernate proxy; its lazy initializer holds the id without reading the
		// row.
		assertEquals(id, ((HibernateProxy) simpleBaseDao.load(Person.class, id)).getHibernateLazyInitializer().getIdentifier());
		p.setName("y");
		simpleBaseDao.update(p);
		assertEquals("y", simpleBaseDao.get(Person.class, id).getName());
		p.setAge(7);
		// saveOrUpdate of an already persistent object writes the new age as an update.
		simpleBaseDao.saveOrUpdate(p);
		assertEquals(Integer.valueOf(7), simpleBaseDao.get(Person.class, id).getAge());
		simpleBaseDao.delete(p);
		// After delete, get returns null instead of throwing.
		assertNull(simpleBaseDao.get(Person.class, id));

		seed();
		List<Person> all = simpleBaseDao.loadAll(Person.class);
		assertEquals(5, all.size());
		// Deleting by ids reports the number of rows removed: two of five, leaving three.
		assertEquals(2, simpleBaseDao.delete(Person.class, all.get(0).getId(), all.get(1).getId()));
		assertEquals(3, simpleBaseDao.loadAll(Person.class).size());
		// Passing only the class deletes all remaining rows, here 3.
		assertEquals(3, simpleBaseDao.delete(Person.class));
		assertEquals(0, simpleBaseDao.loadAll(Person.class).size());
	}

	@Test
	public void sqlAndHqlUpdates() {
		seed();
		// Parameters bind by position: age 10 for name a, so one row changes.
		assertEquals(1, baseDao.execNoResultSql("update Person set age = ? where name = ?", 10, "a"));
		// The names after c are d and e, so two rows get age 20.
		assertEquals(2, baseDao.execNoResultHql("update Person set age = ? where name > ?", 20, "c"));
		// Ordered by name, the ages read 10, untouched 2 and 3, then 20 and 20.
		assertEquals(Arrays.asList(10, 2, 3, 20, 20), baseDao.execSqlWithResult("select age from Person order by name"));
	}

	@Test
	public void uniqueResultsCountsAndKeys() {
		seed();
		// An HQL count(*) comes back as a Long, so the expected value is 5L.
		assertEquals(5L, baseDao.getUniqueResultByHql("select count(*) from Person"));
		assertEquals(3, baseDao.getUniquePropertyByHql("select age from Person where name = ?", "c"));
		// Ages above 3 are 4 and 5, which gives 2.
		assertEquals(2, baseDao.getCountByHql("select count(*) from Person where age > ?", 3));
		assertEquals("d", baseDao.getUniqueResultBySql("select name from Person where age = ?", 4));
		assertEquals(5, baseDao.getCountBySql("select count(*) from Person"));
		assertEquals(1, baseDao.getByPk(Person.class, "name", "b").size());
		// All pairs must match together: b with age 2 finds one row, and b with age 3 finds none.
		assertEquals(1, baseDao.getByPks(Person.class, new String[] { "name", "age" }, new Object[] { "b", 2 }).size());
		assertEquals(0, baseDao.getByPks(Person.class, new String[] { "name", "age" }, new Object[] { "b", 3 }).size());
		assertEquals(Integer.valueOf(5), baseDao.getUniqueByPk(Person.class, "name", "e").getAge());
		// No match gives null, not an exception.
		assertNull(baseDao.getUniqueByPk(Person.class, "name", "z"));
		// Age 1 belongs to a.
		assertEquals("a", baseDao.getUniqueByPks(Person.class, new String[] { "age" }, new Object[] { 1 }).getName());
	}

	/** Names of the rows, whatever their shape. */
	protected static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows) {
			names.add(row instanceof Person ? ((Person) row).getName() : row instanceof Map ? ((Map<?, ?>) row).get("name")
					: row instanceof List ? ((List<?>) row).get(0) : row instanceof Object[] ? ((Object[]) row)[0] : row);
		}
		return names;
	}

	@Test
	public void findInEachShape() {
		seed();
		List<Object> ab = Arrays.<Object>asList("a", "b");
		// The aliases key map rows by name and age, and let bean mapping fill the Person fields.
		String hql = "select p.name as name, p.age as age from Person p where p.age < ? order by p.name";
		String sql = "select name, age from Person where age < ? order by name";
		// age < 3 keeps a and b, ordered by name.
		assertEquals(ab, names(baseDao.findByHql("from Person where age < ? order by name", 3)));
		assertEquals(ab, names(baseDao.findByHql2Map(hql, 3)));
		assertEquals(ab, names(baseDao.findByHql2List(hql, 3)));
		List<Person> beans = baseDao.findByHql2NoMappingEntity(Person.class, hql, 3);
		assertEquals(ab, names(beans));
		// Bean mapping fills age too: b has 2.
		assertEquals(Integer.valueOf(2), beans.get(1).getAge());
		assertEquals(ab, names(baseDao.findBySql(sql, 3)));
		assertEquals(ab, names(baseDao.findBySql2Map(sql, 3)));
		assertEquals(ab, names(baseDao.findBySql2List(sql, 3)));
		assertEquals(ab, names(baseDao.findBySql2NoMappingEntity(Person.class, sql, 3)));
		// select * returns all mapped columns, so rows become full Person entities with their
		// 32-character ids.
		List<Person> entities = baseDao.findBySql2MappingEntity(Person.class, "select * from Person where age < ? order by name", 3);
		assertEquals(32, entities.get(0).getId().length());
	}

	@Test
	public void limitTakesStartAndCountAndPageTakesNumberAndSize() {
		seed();
		String hql = "select p.name as name from Person p order by p.name";
		String sql = "select name from Person order by name";
		String all = "select * from Person order by name";
		List<Object> cd = Arrays.<Object>asList("c", "d");
		// limit takes a zero-based start and a row count: start 2 with count 2 skips a and b and
		// gives c and d.
		assertEquals(cd, names(baseDao.limitByHql("from Person order by name", 2, 2)));
		assertEquals(cd, names(baseDao.limitByHql2Map(hql, 2, 2)));
		assertEquals(cd, names(baseDao.limitByHql2List(hql, 2, 2)));
		assertEquals(cd, names(baseDao.limitByHql2NoMappingEntity(Person.class, hql, 2, 2)));
		assertEquals(cd, names(baseDao.limitBySql(sql, 2, 2)));
		assertEquals(cd, names(baseDao.limitBySql2Map(sql, 2, 2)));
		assertEquals(cd, names(baseDao.limitBySql2List(sql, 2, 2)));
		assertEquals(cd, names(baseDao.limitBySql2NoMappingEntity(Person.class, sql, 2, 2)));
		assertEquals(cd, names(baseDao.limitBySql2MappingEntity(Person.class, all, 2, 2)));
		// Start 1 gives b and c; start 4 with count 1 gives only e, the fifth row.
		assertEquals(Arrays.<Object>asList("b", "c"), names(baseDao.limitBySql(sql, 1, 2)));
		assertEquals(Arrays.<Object>asList("e"), names(baseDao.limitBySql(sql, 4, 1)));
		// page takes a one-based page number and a size: page 2 of size 2 is rows 3 and 4, again c
		// and d.
		assertEquals(cd, names(baseDao.pageByHql("from Person order by name", 2, 2)));
		assertEquals(cd, names(baseDao.pageByHql2Map(hql, 2, 2)));
		assertEquals(cd, names(baseDao.pageByHql2List(hql, 2, 2)));
		assertEquals(cd, names(baseDao.pageByHql2NoMappingEntity(Person.class, hql, 2, 2)));
		assertEquals(cd, names(baseDao.pageBySql(sql, 2, 2)));
		assertEquals(cd, names(baseDao.pageBySql2Map(sql, 2, 2)));
		assertEquals(cd, names(baseDao.pageBySql2List(sql, 2, 2)));
		assertEquals(cd, names(baseDao.pageBySql2NoMappingEntity(Person.class, sql, 2, 2)));
		assertEquals(cd, names(baseDao.pageBySql2MappingEntity(Person.class, all, 2, 2)));
	}

	@Test
	public void procedures() {
		// create or replace lets the test rerun when the routines already exist.
		baseDao.execNoResultSql("create or replace procedure bap_p_set_age(in n varchar(255), in a int) update Person set age = a where name = n");
		baseDao.execNoResultSql("create or replace procedure bap_p_select(in a int) select * from Person where age >= a order by name");
		// bap_p_complex sets OUT b to a*2, adds a to INOUT c, and returns two result sets: one row
		// with a, then two rows with b and c.
		baseDao.execNoResultSql("create or replace procedure bap_p_complex(in a int, out b int, inout c int) "
				+ "begin set b = a * 2; set c = c + a; select a as x; select b as x union all select c; end");
		baseDao.execNoResultSql("create or replace function bap_f_next(a int) returns int deterministic return a + 1");
		seed();
		// a's age becomes 9, so the ages by name are 9, 2, 3, 4, 5.
		baseDao.execNoResultProc("bap_p_set_age", "a", 9);
		assertEquals(9, baseDao.getUniqueResultBySql("select age from Person where name = 'a'"));
		// Ages of 4 or more belong to a, d and e, which makes three rows.
		assertEquals(3, baseDao.execWithListProc("bap_p_select", 4).size());
		assertEquals(Arrays.<Object>asList("a", "d", "e"), names(baseDao.execWithMappingEntityListProc(Person.class, "bap_p_select", 4)));
		// Only a has age 6 or more; its row comes back as an array of column values.
		assertTrue(Arrays.asList((Object[]) baseDao.execWithUniqueResultProc("bap_p_select", 6)).contains("a"));

		// IN a is 3, OUT b has type INTEGER and no value, and INOUT c starts at 10.
		Result result = baseDao.execComplexProc("bap_p_complex", new Parameter(1, 3),
				new Parameter(2, ParamMode.OUT, Types.INTEGER, null), new Parameter(3, ParamMode.INOUT, Types.INTEGER, 10));
		// b = 3*2 = 6 and c = 10+3 = 13, keyed by their indexes 2 and 3.
		assertEquals(6, ((Number) result.getOutParamMap().get(2)).intValue());
		assertEquals(13, ((Number) result.getOutParamMap().get(3)).intValue());
		// Two result sets come back; the second holds b and c.
		assertEquals(2, result.getResultList().size());
		assertEquals(2, result.getResultList().get(1).size());
		// A procedure returns no value.
		assertNull(result.getReturnValue());
		// Given a return SQL type, the call targets a function: bap_f_next(4) returns 4+1 = 5.
		Result function = baseDao.execComplexProc("bap_f_next", Types.INTEGER, Arrays.asList(new Parameter(1, 4)));
		assertEquals(5, ((Number) function.getReturnValue()).intValue());
	}

	@Test
	public void errorPathsThatTheDaoChecks() {
		// The inputs are blank SQL, map rows from HQL without a select list, a count of 0, and two
		// property names with only one value.
		Runnable[] calls = {
				() -> baseDao.findBySql(" "),
				() -> baseDao.findByHql2Map("from Person"),
				() -> baseDao.limitBySql("select name from Person", 3, 0),
				() -> baseDao.getByPks(Person.class, new String[] { "name", "age" }, new Object[] { "a" }) };
		for (Runnable call : calls) {
			try {
				call.run();
				// fail throws AssertionError, which the catch does not take, so a call that does
				// not throw fails the test.
				fail();
			} catch (IllegalArgumentException | IllegalStateException expected) {
			}
		}
	}
}
