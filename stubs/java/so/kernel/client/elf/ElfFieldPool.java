package so.kernel.client.elf;

/** Stand-in for the framework's supplier of form fields. */
public class ElfFieldPool {

	public ElfField getElfField() {
		return new ElfField();
	}
}
