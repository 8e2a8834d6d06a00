package unnamed

class ItemListSupplier : Factory<List<ListItem>> {

  override fun getItems(): List<ListItem> {
    return listOf(
      MarketGuides.primaryGuide(),
      MarketGuides.secondaryGuide()
    )
  }
}
