/*
 * Static JDBC helpers for a login store, all built on the shared connection field: one group
 * creates the DATAS, STAFFS, IPS, Usuarios and Pin tables, and the rest check for, insert, read
 * and delete rows by name or IP through prepared statements. The create methods return early while
 * the connection is null, but the lookup and update methods use it directly, so it must be open
 * before they are called. The getters return the name they were given when there is no row or the
 * query fails, and hashMd5 turns text into an uppercase hex digest.
 */
package Storage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MySQLManager 
{



	/**
	 * The single connection shared by every method. Nothing in this class assigns it; each method
	 * uses whatever the field holds when it is called.
	 */
	public static Connection connection = null;

	/**
	 * Closes the shared connection if one is set and logs success or failure instead of
	 * rethrowing. The field keeps its reference afterwards.
	 */
	public static void closeConnection() 
	{
		if (connection != null) {
			try {
				connection.close();
				System.out.println("[LBLogin-MySQL] SUCESSO ao Desconectar ao MySQL!");
			}
			catch (Exception e) {
				System.out.println("[LBLogin-MySQL] FALHA ao Desconectar ao MySQL!");
			}
		}
	}


	/**
	 * IF NOT EXISTS lets this run at every start. The DATAS table has no key, so one player can
	 * own several rows.
	 */
	public static void createDataTable() 
	{
		if (connection == null) {
			return;
		}
		try {
			connection.prepareStatement("CREATE TABLE IF NOT EXISTS `DATAS`(`Player` VARCHAR(24), `Data` TEXT)").executeUpdate();
			System.out.println("[LBLogin-MySQL] SUCESSO ao criar Tabela Data do MySQL!");
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao criar Tabela Data do MySQL!");
			e.printStackTrace();
		}
	}

	public static void createStaffsTable() 
	{
		if (connection == null) {
			return;
		}
		try {
			connection.prepareStatement("CREATE TABLE IF NOT EXISTS `STAFFS`(`Staff` VARCHAR(24), `Senha` TEXT)").executeUpdate();
			System.out.println("[LBLogin-MySQL] SUCESSO ao criar Tabela STAFFS do MySQL!");
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao criar Tabela STAFFS do MySQL!");
			e.printStackTrace();
		}
	}

	/**
	 * The IPS table holds one bare IP column, so membership is the only thing stored per address.
	 */
	public static void createIpsTable() 
	{
		if (connection == null) {
			return;
		}
		try {
			connection.prepareStatement("CREATE TABLE IF NOT EXISTS `IPS`(`IP` VARCHAR(24))").executeUpdate();
			System.out.println("[LBLogin-MySQL] SUCESSO ao criar Tabela IP do MySQL!");
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao criar Tabela IP do MySQL!");
			e.printStackTrace();
		}
	}

	/**
	 * Senha allows 70 characters, which fits the 32-character output of hashMd5.
	 */
	public static void createUsersTable() 
	{
		if (connection == null) {
			return;
		}
		try {
			connection.prepareStatement("CREATE TABLE IF NOT EXISTS `Usuarios`(`Player` VARCHAR(24), `Senha` VARCHAR(70))").executeUpdate();
			System.out.println("[LBLogin-MySQL] SUCESSO ao criar Tabela do MySQL!");
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao criar Tabela do MySQL!");
			e.printStackTrace();
		}
	}

	/**
	 * Returns true if at least one STAFFS row matches. An SQL error is logged and reported as
	 * false, the same answer as a missing staff.
	 */
	public static boolean staffExists(String staff) 
	{
		try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `STAFFS` WHERE `Staff` = ?")) {
			s.setString(1, staff);
			// The result set is not closed here; closing the statement at the end of the try block
			// closes it under JDBC rules.
			ResultSet rs = s.executeQuery();
			if (rs.next()) {
				return true;
			}
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (Dok2)!");
			return false;
		}
		return false;
	}

	public static boolean userExists(String player) 
	{
		try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `Usuarios` WHERE `Player` = ?")) {
			s.setString(1, player);
			ResultSet rs = s.executeQuery();
			if (rs.next()) {
				return true;
			}
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (1)!");
			return false;
		}
		return false;
	}

	/**
	 * Unlike the other lookups, a failure here prints nothing and simply yields false.
	 */
	public static boolean ipExists(String ip) 
	{
		try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `IPS` WHERE `IP` = ?")) {
			s.setString(1, ip);
			ResultSet rs = s.executeQuery();
			if (rs.next()) {
				return true;
			}
		} catch (SQLException e) {
			return false;
		}
		return false;
	}

	/**
	 * No existence check is made, so calling this twice for one name leaves two STAFFS rows, and
	 * staffExists and getStaffPassword will see the first one returned.
	 */
	public static void insertStaff(String staff, String password) 
	{
		try (PreparedStatement s = connection.prepareStatement("INSERT INTO `STAFFS`(`Staff`, `Senha`) VALUES (?,?)")) {
			s.setString(1, staff);
			s.setString(2, password);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (2-12A)!");
			e.printStackTrace();
		}
	}

	/**
	 * Every call adds a row rather than replacing one. getData then reads the last row returned.
	 */
	public static void insertData(String player, String data) 
	{
		try (PreparedStatement s = connection.prepareStatement("INSERT INTO `DATAS`(`Player`, `Data`) VALUES (?,?)")) {
			s.setString(1, player);
			s.setString(2, data);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (21wa31)!");
			e.printStackTrace();
		}
	}

	/**
	 * Does not call userExists first, so callers must check it themselves to avoid duplicate
	 * players.
	 */
	public static void insertUser(String player, String password) 
	{
		try (PreparedStatement s = connection.prepareStatement("INSERT INTO `Usuarios`(`Player`, `Senha`) VALUES (?,?)")) {
			s.setString(1, player);
			s.setString(2, password);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (2)!");
			e.printStackTrace();
		}
	}

	public static void insertIp(String ip) {
		try (PreparedStatement s = connection.prepareStatement("INSERT INTO `IPS`(`IP`) VALUES (?)")) {
			s.setString(1, ip);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (405)!");
			e.printStackTrace();
		}
	}

	// The third (UUID) parameter is never bound.
	@SuppressWarnings("unused")
	private static void insertUserWithUuid(String player, String password) 
	{
		try (PreparedStatement s = connection.prepareStatement("INSERT INTO `Usuarios`(`Player`, `Senha`, `UUID`) VALUES (?,?,?)")) {
			s.setString(1, player);
			s.setString(2, password);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (2)!");
			e.printStackTrace();
		}
	}

	// Returns the latest entry, or the given name itself when no entry is found.
	public static String getData(String player) 
	{
		// The guard checks Usuarios, not DATAS. A player who has DATAS rows but no user row still
		// gets their own name back.
		if (userExists(player)) {
			try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `DATAS` WHERE `Player` = ?")) {
				s.setString(1, player);
				ResultSet rs = s.executeQuery();
				// Starting from the player name means an empty result returns the name unchanged.
				// For example, no rows for "Bob" gives "Bob".
				String data = player;
				// No ORDER BY is given, so the value kept is the last row in the order the server
				// returns them.
				while (rs.next()) {
					data = rs.getString("Data");
				}
				return data;
			} catch (Exception e) {
				return player;
			}
		}
		return player;
	}

	/**
	 * Runs two queries: staffExists, then the actual read. The fallback is the staff name itself,
	 * so a caller cannot tell "no staff" from a stored password equal to the name.
	 */
	public static String getStaffPassword(String staff) 
	{
		if (staffExists(staff)) {
			try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `STAFFS` WHERE `Staff` = ?")) {
				s.setString(1, staff);
				ResultSet rs = s.executeQuery();
				if (rs.next()) {
					return rs.getString("Senha");
				}
			} catch (Exception e) {
				return staff;
			}
		}
		return staff;
	}

	/**
	 * Same pattern as getStaffPassword against Usuarios. It returns the first matching row's Senha
	 * and the player name on a miss or an error.
	 */
	public static String getUserPassword(String player) 
	{
		if (userExists(player)) {
			try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `Usuarios` WHERE `Player` = ?")) {
				s.setString(1, player);
				ResultSet rs = s.executeQuery();
				if (rs.next()) {
					return rs.getString("Senha");
				}
			} catch (Exception e) {
				return player;
			}
		}
		return player;
	}

	/**
	 * Deletes every STAFFS row with this name. An absent name affects zero rows and raises no
	 * error.
	 */
	public static void deleteStaff(String staff) 
	{
		try (PreparedStatement s = connection.prepareStatement("DELETE FROM `STAFFS` WHERE `Staff` = ?")) {
			s.setString(1, staff);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (v1124)!");
			e.printStackTrace();
		}
	}

	public static void deleteIp(String ip) 
	{
		try (PreparedStatement s = connection.prepareStatement("DELETE FROM `IPS` WHERE `IP` = ?")) {
			s.setString(1, ip);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (124)!");
			e.printStackTrace();
		}
	}

	/**
	 * Checks userExists first, so a missing player costs one SELECT and no DELETE. Any duplicate
	 * rows are all removed.
	 */
	public static void deleteUser(String player)
	{
		if (userExists(player)) {
			try (PreparedStatement s = connection.prepareStatement("DELETE FROM `Usuarios` WHERE `Player` = ?")) {
				s.setString(1, player);
				s.executeUpdate();
			} catch (SQLException e) {
				System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (4)!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * The PIN column uses the same 70-character width as Usuarios.Senha.
	 */
	public static void createPinTable() 
	{
		if (connection == null) {
			return;
		}
		try {
			connection.prepareStatement("CREATE TABLE IF NOT EXISTS `Pin`(`Player` VARCHAR(24), `PIN` VARCHAR(70))").executeUpdate();
			System.out.println("[LBLogin-MySQL] SUCESSO ao criar Tabela do MySQL!");
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao criar Tabela do MySQL!");
			e.printStackTrace();
		}
	}

	/**
	 * It prints the same error code (1) as userExists, so that message does not tell which table
	 * failed.
	 */
	public static boolean pinExists(String player) {
		try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `Pin` WHERE `Player` = ?")) {
			s.setString(1, player);
			ResultSet rs = s.executeQuery();
			if (rs.next()) {
				return true;
			}
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (1)!");
			return false;
		}
		return false;
	}

	public static void insertPin(String player, String pin) 
	{
		try (PreparedStatement s = connection.prepareStatement("INSERT INTO `Pin`(`Player`, `PIN`) VALUES (?,?)")) {
			s.setString(1, player);
			s.setString(2, pin);
			s.executeUpdate();
		} catch (SQLException e) {
			System.out.println("[LBLogin-MySQL] FALHA ao MySQL - Reportar erro (2)!");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored PIN, or the player name when there is no Pin row or the query fails.
	 */
	public static String getPin(String player) 
	{
		if (pinExists(player)) {
			try (PreparedStatement s = connection.prepareStatement("SELECT * FROM `Pin` WHERE `Player` = ?")) {
				s.setString(1, player);
				ResultSet rs = s.executeQuery();
				if (rs.next()) {
					// "Pin" matches the PIN column because JDBC column labels are case
					// insensitive.
					return rs.getString("Pin");
				}
			} catch (Exception e) {
				return player;
			}
		}
		return player;
	}

	@SuppressWarnings("unused")
	private static void deletePin(String player) 
	{
		if (pinExists(player)) {
			try (PreparedStatement s = connection.prepareStatement("DELETE FROM `Pin` WHERE `Player` = ?")) {
				s.setString(1, player);
				s.executeUpdate();
			} catch (SQLException e) {
				System.out.println("[LBAlmas-MySQL] FALHA ao MySQL - Reportar erro (4)!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the MD5 digest as 32 uppercase hex characters, or null if MD5 or UTF-8 is
	 * unavailable. A null text argument throws NullPointerException instead.
	 */
	public static String hashMd5(String text)
	{
		String hash = null;
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Encoding as UTF-8 gives the same bytes on every platform, whatever the default
			// charset is.
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF turns the signed byte into 0–255 before formatting. For
				// example, byte -1 becomes 255 and prints as "FF", and 10 prints as "0A".
				sb.append(String.format("%02X", b & 0xFF));
			}
			hash = sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// The value stays null if either checked exception was caught, so callers should be ready
		// for a null result.
		return hash;
	}
}
