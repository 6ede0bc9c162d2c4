package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Supplier;

import so.kernel.core.interfaces.DocumentInterface;

/**
 * Stand-in for the framework's repeating sub-document: a list of elements of the class its document declares.
 * Adding and deleting elements fires "ModifySubDataSet"; getAll() is the list seen as a data set.
 */
public class SubDataSet extends DataSet {

	private final Supplier<? extends DataSet> elementClass;

	private final List<DataSet> elements = new ArrayList<>();

	public SubDataSet(Supplier<? extends DataSet> elementClass) {
		this.elementClass = elementClass;
	}

	public Object createDocument() {
		return elementClass.get();
	}

	public void addDocument(DataSet element) {
		element.parent = this;
		elements.add(element);
		firePropertyChange("ModifySubDataSet", this);
	}

	public void deleteDocument(DocumentInterface element) {
		elements.remove(element);
		firePropertyChange("ModifySubDataSet", this);
	}

	public int countAll() {
		return elements.size();
	}

	public Object getAllAt(int index) {
		return elements.get(index);
	}

	public Enumeration getAllElements() {
		return Collections.enumeration(new ArrayList<>(elements));
	}

	public Object getAll() {
		return this;
	}

	@Override
	public Object getDataPos(int index) {
		return elements.get(index);
	}

	@Override
	public int sizePos() {
		return elements.size();
	}

	@Override
	public void clear() {
		elements.clear();
		firePropertyChange("ModifySubDataSet", this);
	}

	@Override
	public void copyFrom(Data other) {
		elements.clear();
		for (DataSet element : ((SubDataSet) other).elements) {
			DataSet copy = elementClass.get();
			copy.copyFrom(element);
			copy.parent = this;
			elements.add(copy);
		}
		firePropertyChange("ModifySubDataSet", this);
	}

	@Override
	Data emptyCopy() {
		return new SubDataSet(elementClass);
	}
}
