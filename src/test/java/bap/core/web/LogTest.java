/*
 * Integration tests run in the web context stacked on the root context, so MockMvc requests go
 * through the controllers as in a web application. Each test sets the check result to 0 and
 * empties Person and LogRecord. The tests check which LogRecord rows Person changes produce and
 * how CustomIdGenerator numbers Emp ids. They also check that a select becomes a READ record only
 * when run inside a controller handler, and that the bound request and the handler mark are
 * cleared afterwards.
 */
package bap.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import bap.core.aspect.log.AccessLogAspect;
import bap.core.config.util.web.CurrentInfo;
import bap.core.dao.BaseDao;
import bap.core.domain.log.LogRecord;
import bap.core.domain.test.Emp;
import bap.core.domain.test.Person;
import bap.core.strongbox.serial.CheckProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml") })
public class LogTest {

	@Autowired
	private WebApplicationContext wac;

	private BaseDao baseDao;

	@Before
	public void setUp() {
		CheckProduct.checkResult = 0;
		// Taken from the web context, which also sees the beans of the root context.
		baseDao = wac.getBean(BaseDao.class);
		// boss_id is cleared first so that Person rows named as a boss can be deleted.
		baseDao.execNoResultSql("update Person set boss_id = null");
		baseDao.delete(Person.class);
		baseDao.delete(LogRecord.class);
	}

	// Lists the log rows of one entity as type, property, old value and new value, sorted by type
	// and then property; absent values print as null.
	private List<String> records(Object entityId) {
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> row : baseDao.findBySql2Map(
				"select type, property, oldValue, newValue from LogRecord where entityId = ? order by type, property", entityId)) {
			rows.add(row.get("type") + " " + row.get("property") + " " + row.get("oldValue") + " " + row.get("newValue"));
		}
		return rows;
	}

	@Test
	public void changesOfRecordableEntitiesAreLogged() {
		Person boss = new Person("boss", 50);
		Person plain = new Person("plain", 1);
		Object plainId = baseDao.save(plain);
		plain.setName("plain2");
		plain.setAge(2);
		baseDao.update(plain);
		// Without detailRecord, save and update each log one row with no property or values.
		assertEquals(Arrays.asList("CREATE null null null", "UPDATE null null null"), records(plainId));

		Person detailed = new Person("d", 1);
		detailed.setDetailRecord(true);
		Object detailedId = baseDao.save(detailed);
		// boss is saved so that it has an id the update can log.
		Object bossId = baseDao.save(boss);
		detailed.setName("e");
		detailed.setBoss(boss);
		baseDao.update(detailed);
		baseDao.delete(detailed);
		// With detailRecord, the update logs one row per changed property: name from d to e, and
		// boss from null to the boss id. Sorted by type, CREATE comes before DELETE.
		assertEquals(Arrays.asList("CREATE null null null", "DELETE null null null", "UPDATE boss null " + bossId,
				"UPDATE name d e"), records(detailedId));

		Person stored = new Person("f", 1);
		stored.setDetailRecord(true);
		Object storedId = baseDao.save(stored);
		Person detached = new Person("g", 1);
		detached.setDetailRecord(true);
		detached.setId((String) storedId);
		// A new object carrying the stored id is written over the existing row; the test expects
		// one plain UPDATE row even though detailRecord is true.
		baseDao.saveOrUpdate(detached);
		assertEquals("g", baseDao.get(Person.class, (String) storedId).getName());
		assertEquals(Arrays.asList("CREATE null null null", "UPDATE null null null"), records(storedId));
	}

	@Test
	public void customIdGeneratorStartsAtTheInitialValueThenFollowsTheLargest() {
		baseDao.delete(Emp.class);
		Emp first = new Emp();
		baseDao.save(first);
		assertEquals("EMP00001", first.getId());
		// Inserting EMP00041 directly makes the next id EMP00042: numbering follows the largest
		// stored number.
		baseDao.execNoResultSql("insert into Emp (id) values ('EMP00041')");
		Emp next = new Emp();
		baseDao.save(next);
		assertEquals("EMP00042", next.getId());
		// Once the table is empty, numbering restarts at the initial value 1.
		baseDao.delete(Emp.class);
		Emp again = new Emp();
		baseDao.save(again);
		assertEquals("EMP00001", again.getId());
	}

	@Test
	public void selectsAreLoggedOnlyInsideControllerHandlers() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// With a request bound outside any handler, the select leaves no DQL_SQLS attribute on the
		// request.
		CurrentInfo.setRequest(request);
		try {
			baseDao.findBySql("select name from Person");
			assertNull(request.getAttribute("DQL_SQLS"));
		} finally {
			CurrentInfo.remove();
		}
		// Through MockMvc, the /test/names handler runs the same select, which is stored as one
		// READ row with its SQL text.
		MockMvcBuilders.webAppContextSetup(wac).build().perform(get("/test/names"));
		assertEquals(1, baseDao.getCountBySql("select count(*) from LogRecord where type = 'READ' and querySql = 'select name from Person'"));
		// Afterwards, the thread holds no bound request and no handler mark.
		assertNull(CurrentInfo.getRequest());
		assertFalse(AccessLogAspect.isExecuted());
	}
}
