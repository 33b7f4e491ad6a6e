/*
 * Declares what a backend supplies: a dispatcher built from a list of items, a load priority and a
 * hint to show on error.
 */
package unnamed;

import java.util.List;

public interface Backend {

  SessionBase createDispatcher(List items);

  int getLoadPriority();

  String hintOnError();
}
