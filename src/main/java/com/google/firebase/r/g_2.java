/*
 * Keeps a library name and a version extractor. When the container creates the component, it
 * passes both, with the container, to h_2.fromContainer, which applies the extractor to the
 * container's Context.
 */
package com.google.firebase.r;

final class g_2 implements com.google.firebase.components.ComponentFactory {
  private final String libraryName;
  private final h_2.VersionExtractor extractor;

  private g_2(String libraryName, h_2.VersionExtractor extractor) {
    this.libraryName = libraryName;
    this.extractor = extractor;
  }

  public static com.google.firebase.components.ComponentFactory create(
      final String libraryName, final h_2.VersionExtractor extractor) {
    return new g_2(libraryName, extractor);
  }

  @Override
  public Object create(final com.google.firebase.components.ComponentContainer container) {
    return h_2.fromContainer(libraryName, extractor, container);
  }
}
