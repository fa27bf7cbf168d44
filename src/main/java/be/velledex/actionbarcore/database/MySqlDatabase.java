package be.velledex.actionbarcore.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A MySQL (or MariaDB) connection through JDBC
 */
public class MySqlDatabase {
	private String driver = "";
	private String hostname = "";
	private String port = "";
	private String database = "";
	private String username = "";
	private String password = "";
	private Connection connection = null;

	/**
	 * Create a database
	 * 
	 * @param driver
	 *            JDBC driver class to load, empty when the driver registers itself
	 * @param hostname
	 *            Host name
	 * @param port
	 *            Port
	 * @param database
	 *            Database name
	 * @param username
	 *            User name
	 * @param password
	 *            Password
	 */
	public MySqlDatabase(String driver, String hostname, String port, String database, String username,
			String password) {
		this.driver = driver;
		this.hostname = hostname;
		this.port = port;
		this.database = database;
		this.username = username;
		this.password = password;
	}

	/**
	 * Is the connection open
	 * 
	 * @return Connected
	 */
	public boolean isConnected() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException ex) {
			return false;
		}
	}

	/**
	 * Open the connection
	 * 
	 * @return Connection
	 * @throws SQLException
	 *             Unable to connect
	 * @throws ClassNotFoundException
	 *             Driver class not found
	 */
	public Connection openConnection() throws SQLException, ClassNotFoundException {
		// Loading the class by name registers drivers that do not register themselves with
		// DriverManager. An empty name skips this step.
		if (driver != null && !driver.isEmpty()) {
			Class.forName(driver);
		}
		Properties properties = new Properties();
		// Properties rejects null values, so a missing user name or password is sent as empty.
		properties.setProperty("user", username == null ? "" : username);
		properties.setProperty("password", password == null ? "" : password);
		connection = DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database,
				properties);
		return connection;
	}

	/**
	 * Run a query with its parameters
	 * 
	 * @param query
	 *            SQL, with a ? for each parameter
	 * @param parameters
	 *            Values of the ? in order
	 * @return Results; closing them closes the statement
	 * @throws SQLException
	 *             Query failed
	 */
	public ResultSet query(String query, String... parameters) throws SQLException {
		// openConnection must have been called first.
		PreparedStatement statement = connection.prepareStatement(query);
		for (int i = 0; i < parameters.length; i++) {
			// JDBC parameters count from 1, so parameters[0] fills the first ?. Every value is
			// bound as a string.
			statement.setString(i + 1, parameters[i]);
		}
		// The statement closes itself once its result set is closed, so callers must close the
		// ResultSet to free both.
		statement.closeOnCompletion();
		return statement.executeQuery();
	}
}
