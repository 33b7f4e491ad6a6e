package unnamed;

// Marks a dispatcher that can also run tasks after a delay.
public interface DelaySupport {
}
