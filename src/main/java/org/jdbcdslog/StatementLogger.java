/*
 * Hibernate interceptor and static logging entry point for the SQL Hibernate prepares.
 * onPrepareStatement passes each statement unchanged to info, which logs it with a stack trace
 * and, depending on RECORD_READ_LOG_SCOPE and whether a request is bound, also queues a READ
 * LogRecord in the request's "DQL_SQLS" attribute. The static logger is shared by all the static
 * methods.
 */
package org.jdbcdslog;

import bap.core.aspect.log.AccessLogAspect;
import bap.core.config.logconfig.LogConfigParameters;
import bap.core.config.util.web.CurrentInfo;
import bap.core.domain.log.LogRecord;
import bap.core.enums.LogRecordType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.EmptyInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录查询SQL
 *
 */
public class StatementLogger extends EmptyInterceptor {

    private static final long serialVersionUID = 1L;

    private static Logger logger = LoggerFactory.getLogger(StatementLogger.class);

    public static void info(String s) {
        //记录查询SQL
        HttpServletRequest request = CurrentInfo.getRequest();
        // With scope "access", a statement is queued only while AccessLogAspect reports it has
        // executed and the trimmed text starts with lowercase "select " ("SELECT ..." is not
        // matched). With "all", every statement is queued; any other scope queues none.
        if(request != null && (LogConfigParameters.RECORD_READ_LOG_SCOPE.equals("access") && AccessLogAspect.isExecuted() && s.trim().startsWith("select ")  //只取access的select语句
           || LogConfigParameters.RECORD_READ_LOG_SCOPE.equals("all")) ){
            // Query records collect per request under "DQL_SQLS", only while a request is bound; the
            // list is created on the first statement.
            List<LogRecord> sqls = (List<LogRecord>)request.getAttribute("DQL_SQLS");
            if(sqls == null){
                sqls = new ArrayList<LogRecord>();
                request.setAttribute("DQL_SQLS", sqls);
            }
            // The record has no entity; the SQL text set next is its content.
            LogRecord queryLog = LogRecord.valueOfCRUD(LogRecordType.READ, null);
            queryLog.setQuerySql(s);
            sqls.add(queryLog);
        }
        // Every statement is logged, whatever the scope, with the calling frame (jdbcdslog.properties).
        logger.info(s+ LogUtils.getStackTrace());
    }

    /**
     * 作为sessionFactory的Interceptor，接收Hibernate准备的每条SQL
     */
    @Override
    public String onPrepareStatement(String sql) {
        info(sql);
        // Returning the same string means logging never changes what Hibernate executes.
        return sql;
    }

    public static boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public static void error(String m, Throwable t) {
        logger.error(m, t);
    }

    public static Logger getLogger() {
        return logger;
    }


}
