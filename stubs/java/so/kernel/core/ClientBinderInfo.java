package so.kernel.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the framework's registry of shortcuts, read from the host configuration (host/host.conf):
 * one line per shortcut, "id|title|document class|visual document class|operations", each operation
 * "name:id:flags:toolbar events". A shortcut grants exactly the operations it lists.
 */
public class ClientBinderInfo {

	private static final List<BinderShortcut> SHORTCUTS = new ArrayList<>();

	static {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ClientBinderInfo.class.getResourceAsStream("/host/host.conf"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|");
				List<Operation> ops = new ArrayList<>();
				for (String spec : f[4].trim().split("\\s+")) {
					String[] o = spec.split(":", -1);
					ops.add(new Operation(o[0], Integer.parseInt(o[1]), o[2],
							o[3].isEmpty() ? List.of() : Arrays.asList(o[3].split(","))));
				}
				SHORTCUTS.add(new BinderShortcut(Integer.parseInt(f[0]), f[1].replaceFirst("^-", ""), f[1].startsWith("-"), f[2], f[3],
						new Operations(ops.toArray(new Operation[0]))));
			}
		} catch (Exception e) {
			throw new IllegalStateException("host/host.conf cannot be read", e);
		}
	}

	public static List<BinderShortcut> getShortcuts() {
		return Collections.unmodifiableList(SHORTCUTS);
	}

	private static BinderShortcut get(int id) {
		for (BinderShortcut bs : SHORTCUTS) {
			if (bs.id == id) {
				return bs;
			}
		}
		throw new IllegalArgumentException("No shortcut " + id);
	}

	public static Enumeration getAllShortcutIdsForClass(String documentClass) {
		Vector<Integer> ids = new Vector<>();
		for (BinderShortcut bs : SHORTCUTS) {
			if (bs.documentClass.equals(documentClass)) {
				ids.add(bs.id);
			}
		}
		return ids.elements();
	}

	public static boolean checkAccessRight(int shortcutId, int operationId) {
		return get(shortcutId).operations.findOperation(operationId) != null;
	}

	public static BinderShortcut createBinderShortcut(int id) {
		return createBinderShortcut(id, null);
	}

	public static BinderShortcut createBinderShortcut(int id, DataSet keys) {
		return get(id).copy(keys);
	}

	public static Operations getValidOperations(int shortcutId) {
		return get(shortcutId).operations;
	}
}
