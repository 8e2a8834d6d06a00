/*
 * Retrofit converter factory for response types declared as Optional<T>. It finds the converter
 * Retrofit would use for T and wraps each result with Optional.ofNullable, so a null conversion
 * becomes an empty Optional.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * A {@linkplain Converter.Factory converter factory} for {@link Optional Optional<T>} values.
 * 用于处理 Java 8 的 Optional 类型
 */
@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter.Factory {
  public static final Converter.Factory FACTORY = new OptionalConverterFactory();

  @Override public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Returning null lets Retrofit move on to other factories for any type that is not Optional.
    if (Converter.Factory.getRawType(type) != Optional.class) {
      return null;
    }

    // The cast requires a parameterized Optional. For example, Optional<User> resolves User, whose
    // converter Retrofit looks up with the same annotations.
    Type innerType = Converter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
    Converter<ResponseBody, ?> delegate =
        retrofit.responseBodyConverter(innerType, annotations);
    return new OptionalBodyConverter<>(delegate);
  }

  @IgnoreJRERequirement
  public static final class OptionalBodyConverter<T>
      implements Converter<ResponseBody, Optional<T>> {
    public final Converter<ResponseBody, T> delegate;

    public OptionalBodyConverter(Converter<ResponseBody, T> delegate) {
      this.delegate = delegate;
    }

    @Override public Optional<T> convert(ResponseBody value) throws IOException {
      // Exceptions from the delegate's conversion propagate unchanged.
      return Optional.ofNullable(delegate.convert(value));
    }
  }
}
