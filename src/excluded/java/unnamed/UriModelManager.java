/*
 * Keeps an ordered list of zb5 entries, seeded with twelve by the constructor, and resolves a
 * string to the first entry whose h accepts it, so list order decides the winner when several
 * accept. a inserts at a position, b appends and d removes; a and b return this so calls can be
 * chained.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

public class UriModelManager {

  @NonNull
  private List<zb5> a = new LinkedList<>();

  public UriModelManager() {
    a.add(new xb5());
    a.add(new yb5());
    a.add(new ub5());
    a.add(new vb5());
    a.add(new pb5());
    a.add(new tb5());
    a.add(new sb5());
    a.add(new mb5());
    a.add(new nb5());
    a.add(new ob5());
    a.add(new qb5());
    a.add(new rb5());
  }


  /**
   * Index 0 puts the entry ahead of every default; an index outside 0..size throws from
   * LinkedList.add.
   */
  @NonNull
  public UriModelManager a(int index, @NonNull zb5 uriModel) {
    if (uriModel != null) {
      a.add(index, uriModel);
    }
    return this;
  }

  @NonNull
  public UriModelManager b(@NonNull zb5 uriModel) {
    if (uriModel != null) {
      a.add(uriModel);
    }
    return this;
  }

  /**
   * Returns null for a null or empty string, or when no entry accepts it.
   */
  @Nullable
  public zb5 c(@NonNull String uri) {
    if (!TextUtils.isEmpty(uri)) {
      for (zb5 modelUri : a) {
        if (modelUri.h(uri)) {
          return modelUri;
        }
      }
    }
    return null;
  }

  /**
   * remove a uri model from uri management.
   *
   * @param uriModel the uri model to remove.
   * @return true if success
   */
  public boolean d(@NonNull zb5 uriModel) {
    return uriModel != null && a.remove(uriModel);
  }

  @Override
  @NonNull
  public String toString() {
    return "UriModelManager";
  }
}
