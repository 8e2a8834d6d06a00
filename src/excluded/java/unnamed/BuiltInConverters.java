/*
 * Supplies the converters that need no serialization library. A request type assignable to
 * RequestBody passes through unchanged. A ResponseBody response is either fully buffered, or
 * handed over as-is when the method annotations include Streaming. Void and KotlinUnit responses
 * close the body and yield null or the KotlinUnit singleton. Any other type gets null from both
 * factory methods.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Built-in converters.
 */
public final class BuiltInConverters extends Converter.Factory {
  /**
   * Starts true and turns false the first time the KotlinUnit class literal throws
   * NoClassDefFoundError, so later calls skip the check.
   */
  private boolean unitSupported = true;

  @Override
  public @Nullable Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Compares the raw type by assignability, so RequestBody subclasses and parameterized forms
    // also match.
    if (RequestBody.class.isAssignableFrom(RetrofitUtils.getRawType(type))) {
      return RequestBodyIdentityConverter.INSTANCE;
    }
    return null;
  }

  @Override
  public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Identity comparison: only ResponseBody itself matches, not a subclass.
    if (type == ResponseBody.class) {
      return RetrofitUtils.isAnnotationPresent(annotations, Streaming.class)
          ? StreamingResponseConverter.INSTANCE
          : BufferingResponseConverter.INSTANCE;
    }
    if (type == Void.class) {
      return VoidResponseConverter.INSTANCE;
    }
    if (unitSupported) {
      // Evaluating KotlinUnit.class throws NoClassDefFoundError when that class cannot be loaded
      // at runtime.
      try {
        if (type == KotlinUnit.class) {
          return UnitResponseConverter.INSTANCE;
        }
      } catch (NoClassDefFoundError ignored) {
        unitSupported = false;
      }
    }
    return null;
  }

  public static final class VoidResponseConverter
      implements Converter<ResponseBody, Void> {
    public static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

    @Override
    public Void convert(ResponseBody value) {
      // The body is closed without reading its content, and null is the only possible Void.
      value.close();
      return null;
    }
  }

  public static final class RequestBodyIdentityConverter
      implements Converter<RequestBody, RequestBody> {
    public static final RequestBodyIdentityConverter INSTANCE =
        new RequestBodyIdentityConverter();

    @Override
    public RequestBody convert(RequestBody value) {
      return value;
    }
  }

  public static final class UnitResponseConverter
      implements Converter<ResponseBody, KotlinUnit> {
    public static final UnitResponseConverter INSTANCE = new UnitResponseConverter();

    @Override
    public KotlinUnit convert(ResponseBody value) {
      value.close();
      return KotlinUnit.INSTANCE;
    }
  }

  public static final class BufferingResponseConverter
      implements Converter<ResponseBody, ResponseBody> {
    public static final BufferingResponseConverter INSTANCE = new BufferingResponseConverter();

    @Override
    public ResponseBody convert(ResponseBody value) throws IOException {
      // The original body is closed whether buffering returns or throws IOException.
      try {
        // Buffer the entire body.
        return RetrofitUtils.buffer(value);
      } finally {
        value.close();
      }
    }
  }

  public static final class StreamingResponseConverter implements Converter<ResponseBody, ResponseBody> {
    public static final StreamingResponseConverter INSTANCE = new StreamingResponseConverter();

    @Override
    public ResponseBody convert(ResponseBody value) {
      // The body is returned unread and open, so whoever receives it must read and close it.
      return value;
    }
  }

  public static final class ToStringConverter implements Converter<Object, String> {
    public static final ToStringConverter INSTANCE = new ToStringConverter();

    @Override
    public String convert(Object value) {
      // A null value throws NullPointerException here.
      return value.toString();
    }
  }
}
