package unnamed;

@Keep
public interface Marker  {
}
