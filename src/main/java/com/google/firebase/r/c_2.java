/*
 * Builds a user agent string of space-separated "name/version" entries. The header versions from
 * the container's set of f_2 are joined once, at construction. Whatever
 * registrar.getRegisteredVersions() returns is joined again on each getUserAgent call and appended
 * after a space. b_2 calls fromContainer when the component declared by component() is created.
 */
package com.google.firebase.r;

import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

/** Joins the registered library versions into one "name/version" string. */
public class c_2 implements UserAgentPublisher {
  private final String joinedHeaderVersions;
  private final d_2 registrar;

  @Override
  public String getUserAgent() {
    // With nothing registered no trailing space is added: headers {x/1} give "x/1", and one
    // registered {y/2} gives "x/1 y/2".
    if (registrar.getRegisteredVersions().isEmpty()) {
      return joinedHeaderVersions;
    }
    return joinedHeaderVersions + ' ' + join(registrar.getRegisteredVersions());
  }

  c_2(
      Set<f_2> headerVersions,
      d_2 versionInfo) {
    this.joinedHeaderVersions = join(headerVersions);
    this.registrar = versionInfo;
  }

  static UserAgentPublisher fromContainer(
      com.google.firebase.components.ComponentContainer container) {
    return new c_2(container.setOf(f_2.class), d_2.getInstance());
  }

  private static String join(final Set<f_2> values) {
    StringBuilder output = new StringBuilder();
    Iterator<f_2> iterator = values.iterator();
    while (iterator.hasNext()) {
      f_2 item = iterator.next();
      output.append(item.getLibraryName());
      output.append('/');
      output.append(item.getVersion());
      // The space goes only between entries, so there is no leading or trailing one, and an empty
      // set yields an empty string.
      if (iterator.hasNext()) {
        output.append(' ');
      }
    }
    return output.toString();
  }

  /**
   * Declares the set of f_2 as its only dependency, which fromContainer reads back with setOf.
   */
  public static com.google.firebase.components.Component<UserAgentPublisher> component() {
    com.google.firebase.components.Component.Builder builder =
        com.google.firebase.components.Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(f_2.class));
    builder.factory(b_2.instance());
    return builder.build();
  }
}
