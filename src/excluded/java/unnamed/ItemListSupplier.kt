package unnamed

class ItemListSupplier : Factory<List<ListItem>> {

  override fun create(): List<ListItem> {
    return listOf(
      MarketGuides.primaryGuide(),
      MarketGuides.secondaryGuide()
    )
  }
}
