/*
 * Turns Hibernate insert, update and delete events into LogRecords handed to LogPersister.
 * register attaches one private Adapter to the session factory's POST_INSERT, POST_UPDATE and
 * POST_DELETE listener lists, and the adapter forwards each event to the matching static handler.
 * Only entities implementing Recordable are logged; inserts and deletes give one record each,
 * while an update gives one record per changed property when the entity asks for detail recording.
 */
package bap.core.strongbox.listener.log;

import bap.core.domain.Idable;
import bap.core.domain.log.LogRecord;
import bap.core.domain.log.Recordable;
import bap.core.enums.LogRecordType;
import bap.core.service.log.LogPersister;

import org.hibernate.SessionFactory;
import org.hibernate.collection.spi.PersistentCollection;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostDeleteEvent;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.proxy.HibernateProxy;

/**
 * 日志记录监听
 * <pre>
 *    对数据库的CUD日志的变更记录
 *    注意:
 *    	本类没有@Component注解
 * </pre>
 *
 */
public class LogRecordListener {

	/**
	 * 将本类的处理注册到sessionFactory的PostInsert、PostUpdate、PostDelete事件（由根上下文调用）
	 */
	public static void register(SessionFactory sessionFactory) {
		Adapter adapter = new Adapter();
		// The cast to SessionFactoryImplementor is what reaches the service registry, so the
		// factory passed in must implement it or a ClassCastException is thrown.
		EventListenerRegistry registry = ((SessionFactoryImplementor) sessionFactory).getServiceRegistry().getService(EventListenerRegistry.class);
		// appendListeners puts the adapter after listeners already registered for the event type.
		registry.appendListeners(EventType.POST_INSERT, adapter);
		registry.appendListeners(EventType.POST_UPDATE, adapter);
		registry.appendListeners(EventType.POST_DELETE, adapter);
	}

	private static class Adapter implements PostInsertEventListener, PostUpdateEventListener, PostDeleteEventListener {

		private static final long serialVersionUID = 1L;

		@Override
		public void onPostInsert(PostInsertEvent event) {
			LogRecordListener.onPostInsert(event);
		}

		@Override
		public void onPostUpdate(PostUpdateEvent event) {
			LogRecordListener.onPostUpdate(event);
		}

		@Override
		public void onPostDelete(PostDeleteEvent event) {
			LogRecordListener.onPostDelete(event);
		}

		@Override
		public boolean requiresPostCommitHanding(EntityPersister persister) {
			// false tells Hibernate this listener does not need post-commit handling; it is
			// registered only for the plain post events.
			return false;
		}
	}
	
	public static void onPostInsert(PostInsertEvent event) {
		if(event.getEntity() instanceof Recordable){
			Recordable recordable = (Recordable)event.getEntity();
			LogRecord logRecord = LogRecord.valueOfCRUD(LogRecordType.CREATE, recordable);
			LogPersister.persist(logRecord);
		}
	}
	
    public static void onPostUpdate(PostUpdateEvent event) {  
		if(event.getEntity() instanceof Recordable){
			Recordable entity = (Recordable)event.getEntity();
			if(entity.isDetailRecord() && event.getOldState() != null){
				// Index i lines up the old and new state arrays with
				// getPersister().getPropertyNames(), which names the property in each record.
				for(int i=0;i<event.getState().length;i++){
					Object oldValue = event.getOldState()[i];
					Object newValue = event.getState()[i];
					// Collection properties are skipped by checking only the new value, so
					// collection changes never produce a record.
					if(newValue instanceof PersistentCollection){
						continue;
					}
					if(oldValue instanceof Idable){  //取得外键的ID
						// For a proxy the identifier comes from its lazy initializer, so the
						// associated entity is not loaded just to log its ID.
						if(oldValue instanceof HibernateProxy){
							oldValue = ((HibernateProxy)oldValue).getHibernateLazyInitializer().getIdentifier();
						}else{
							oldValue = ((Idable)oldValue).getId();
						}
					}
					if(newValue instanceof Idable){
						if(newValue instanceof HibernateProxy){
							newValue = ((HibernateProxy)newValue).getHibernateLazyInitializer().getIdentifier();
						}else{
							newValue = ((Idable)newValue).getId();
						}
					}
					// A record is written when the values differ and at least one is non-null: 5
					// to 7 or null to 7 logs, while 5 to 5 and null to null do not.
					if((oldValue != null && !oldValue.equals(newValue))
							|| (newValue != null && !newValue.equals(oldValue))){
						LogRecord logRecord = LogRecord.valueOfCRUD(LogRecordType.UPDATE, entity);
						logRecord.setProperty(event.getPersister().getPropertyNames()[i]);
						logRecord.setOldValue(oldValue != null ? oldValue.toString() : null);
						logRecord.setNewValue(newValue != null ? newValue.toString() : null);
						LogPersister.persist(logRecord);
					}
				}
			}else{
				// Entities without detail recording, and a reattached detached entity (no old state
				// to compare), get a single UPDATE record with no property values.
				LogPersister.persist(LogRecord.valueOfCRUD(LogRecordType.UPDATE, entity));
			}
		}
    }  
  
    public static void onPostDelete(PostDeleteEvent event) {
		if(event.getEntity() instanceof Recordable){
			Recordable recordable = (Recordable)(event.getEntity());
			LogRecord logRecord = LogRecord.valueOfCRUD(LogRecordType.DELETE, recordable);
			LogPersister.persist(logRecord);
		}
    }  
    

}
