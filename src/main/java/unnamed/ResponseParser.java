package unnamed;

// Turns a reply's JSON object into the value an ApiSuccess carries.
public interface ResponseParser {
    Object parse(Object json);
}
