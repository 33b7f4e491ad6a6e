package unnamed;

// A function from one value to another, applied by the mapped list views.
public interface Mapper {
    Object apply(Object input);
}
