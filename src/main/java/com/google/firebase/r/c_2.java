package com.google.firebase.r;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/** Joins the registered library versions into one "name/version" string. */
public class c_2 implements i_2 {
  /**
   * Joined from the header versions once, at construction; later changes to that set are not
   * reflected.
   */
  private final String a;
  private final d_2 b;

  @Override
  public String a() {
    // With no extra entries the result is just the header string, with no trailing space.
    if (b.a().isEmpty()) {
      return a;
    }
    // The extra entries follow after a single space, for example "a/1 b/2 c/3".
    return a + ' ' + a(b.a());
  }

  c_2(
      Set<f_2> headerVersions,
      d_2 versionInfo) {
    this.a = a(headerVersions);
    this.b = versionInfo;
  }

  static i_2 access$600(com.google.firebase.components.ComponentContainer container) {
    return new c_2(container.setOf(f_2.class), d_2.b());
  }

  /**
   * Writes each entry as name/version with a single space between entries, so {a/1, b/2} gives
   * "a/1 b/2". An empty set gives "". The order follows the set's iterator.
   */
  private static String a(final Set<f_2> values) {
    StringBuilder output = new StringBuilder();
    Iterator<f_2> iterator = values.iterator();
    while (iterator.hasNext()) {
      f_2 item = iterator.next();
      output.append(item.a());
      output.append('/');
      output.append(item.b());
      if (iterator.hasNext()) {
        output.append(' ');
      }
    }
    return output.toString();
  }

  /**
   * Declares the set of f_2 as its only dependency, which access$600 reads back with container.d.
   */
  public static com.google.firebase.components.Component<i_2> b() {
    com.google.firebase.components.Component.Builder builder =
        com.google.firebase.components.Component.builder(i_2.class);
    builder.add(Dependency.setOf(f_2.class));
    builder.factory(b_2.a());
    return builder.build();
  }
}
