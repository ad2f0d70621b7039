-- An example Corona app that uses every job of plugin.ayext.
local ayext = require "plugin.ayext"

print("getifa()", ayext.getifa())

local rewardedvideo_shown = false
local function listener(event)
	print("event", event.type, event.isError, event.param1)
	if event.type == "banner_show" then
		print("ad_banner_height()", ayext.ad_banner_height())
	elseif event.type == "moreapps_show" then
		print("go_back()", ayext.go_back())
	elseif event.type == "rewardedvideo_loaded" and not rewardedvideo_shown then
		rewardedvideo_shown = true
		ayext.ad_rewardedvideo_show()
	end
end

print("ad_init()", ayext.ad_init({
	admobbn = "ca-app-pub-0000000000000000/1111111111",
	admobit = "ca-app-pub-0000000000000000/2222222222",
	chartboost = "example-app-id|example-signature",
	applovin = "example-sdk-key",
	adcolony = "example-app-id|example-zone-id",
	rvsort = "cal",
}, listener))

ayext.ad_banner_show({ yalign = 1, yoffset = 0 })
ayext.ad_interstitial_show()
ayext.ad_moreapps_show()

local s = "Hello, Corona!"
print("string_decode(string_encode(s))", ayext.string_decode(ayext.string_encode(s)), "s", s)

ayext.fb_event_level_completeFT("3")
ayext.fb_event_purchase("0.99", "USD", "1", "3")
ayext.te_facebook_track_event({ event_name = "tutorial_done", step = "3" })
ayext.te_adjust_track_event({ event_name = "level_up", level = "3" })

print("go_back()", ayext.go_back())
