package presentation.home

import qa.vodafone.myvodafone.data.models.DiscoverCardDetail

//Makes DiscoverTiles mutable and store them in HomeViewModel
//Keeps only the first card already loaded before adding the new tiles
//Add empty card if there are no tiles
class DiscoverTilesCoroutine(outerContext_: DiscoverTilesScope, private val tiles: List<DiscoverCardDetail>) {
    val outerContext = outerContext_
    fun invokeSuspend(result: Any?) {
        val homeViewModel = outerContext.homeViewModel
        // With one card or none nothing is trimmed. With more, only the first survives, so
        // reloading replaces the earlier tiles instead of piling them up.
        if (homeViewModel.discoverCards.size > 1){
            val firstCard = homeViewModel.discoverCards.first()
            homeViewModel.discoverCards.clear()
            homeViewModel.discoverCards.add(firstCard)
        }

        if (tiles.isEmpty()){
            // Placeholder card, so an empty result still shows one tile entry.
            homeViewModel.discoverCards.add(DiscoverCardDetail("","","", "","", false, true))
        }else {
            homeViewModel.discoverCards.addAll(tiles)
        }
        //Publish the mutable cards for user in view
        homeViewModel.visibleDiscoverCards.value = homeViewModel.discoverCards
    }
}
