package unnamed;

/*
 * A value that a ValueBuilder collects.
 */
public class Value {
}
