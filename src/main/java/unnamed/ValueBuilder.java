package unnamed;

/*
 * Abstract builder that collects Value objects.
 */
public abstract class ValueBuilder {

	// Return the current index
	public abstract int getIndex();

	// Append a value
	public abstract ValueBuilder withValue(Value data);

	// Append a value together with a name
	public abstract ValueBuilder withValueAndName(Value data, String name);
	
	// Return the size of the builder
	public abstract int getSize();
}
