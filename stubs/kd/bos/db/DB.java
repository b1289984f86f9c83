// Stand-in for the host platform's API: the database of an app. Each route is an in-memory H2
// database that lives as long as the process.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import kd.bos.exception.KDException;

public class DB {

    /** Runs SQL (one statement or a script of several) on the database of the route. */
    public static void execute(String routeKey, String sql) {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + routeKey + ";DB_CLOSE_DELAY=-1");
             Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            throw new KDException("SQL on route " + routeKey + " failed: " + e.getMessage());
        }
    }
}
